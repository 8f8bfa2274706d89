/*
 * Holds one portrait as a plain mutable record: its store identity (id, album and name) and its
 * traits, each kept exactly as given with no range checks. The identity fields can be set only
 * through the full constructor, since they have getters but no setters, while every trait has
 * both. copySelfy builds a separate, equal instance from another one. equals compares every field
 * by value, so a copy and its source stay equal until a setter changes either of them.
 */
package com.tellefen;

/**
 * One portrait: its place in the album store (id, album and name) and every trait it is drawn from.
 * An id of -1 means the portrait is not stored.
 */
public class Selfy {
    /**
     * Left at -1 by the no-argument constructor and changed only by the full constructor, so an
     * instance keeps the id it was built with for its whole life.
     */
    private int id = -1;
    /**
     * Null after the no-argument constructor; equals treats two null album names as equal, and a
     * null and a non-null one as different, and name below follows the same rule.
     */
    private String albumName;
    private String name;
    private int sex;
    private int faceContour;
    private int chin;
    private int eyes;
    private int eyebrows;
    private int nose;
    private int lips;
    private int ears;
    private int hair;
    /**
     * These three colours are floats, unlike lipsColor, and equals compares them with
     * Float.compare rather than with ==.
     */
    private float skinColor;
    private float eyesColor;
    private float hairColor;
    private int lipsColor;
    private boolean dimpleOnChin;
    private boolean dimples;
    private int freckles;
    private int beard;
    private int moustashe;
    private int age;
    private int emo;
    private int makeup;
    private int glasses;
    private int accessories;
    private int hats;

    /**
     * Leaves id at -1, both names null and every trait at 0 or false, which is the unstored, empty
     * portrait.
     */
    public Selfy() {
    }

    /**
     * Stores each argument as passed, with nothing checked or clamped, so an id of -1 given here
     * also yields an unstored portrait.
     */
    public Selfy(int id, String albumName, String name, int sex, int faceContour, int chin, int eyes,
                 int eyebrows, int nose, int lips, int ears, int hair, float skinColor, float eyesColor,
                 float hairColor, int lipsColor, boolean dimpleOnChin, boolean dimples, int freckles,
                 int beard, int moustashe, int age, int emo, int makeup, int glasses, int accessories,
                 int hats) {
        this.id = id;
        this.albumName = albumName;
        this.name = name;
        this.sex = sex;
        this.faceContour = faceContour;
        this.chin = chin;
        this.eyes = eyes;
        this.eyebrows = eyebrows;
        this.nose = nose;
        this.lips = lips;
        this.ears = ears;
        this.hair = hair;
        this.skinColor = skinColor;
        this.eyesColor = eyesColor;
        this.hairColor = hairColor;
        this.lipsColor = lipsColor;
        this.dimpleOnChin = dimpleOnChin;
        this.dimples = dimples;
        this.freckles = freckles;
        this.beard = beard;
        this.moustashe = moustashe;
        this.age = age;
        this.emo = emo;
        this.makeup = makeup;
        this.glasses = glasses;
        this.accessories = accessories;
        this.hats = hats;
    }

    // Returns a copy of the given portrait; the instance it is called on plays no part.
    public Selfy copySelfy(Selfy s) {
        // Passes every field of s to the full constructor, so the result equals s, but a later
        // setter call on either one does not touch the other. The strings are shared, which is
        // harmless because a String cannot change. A null s throws NullPointerException.
        return new Selfy(s.id, s.albumName, s.name, s.sex, s.faceContour, s.chin, s.eyes, s.eyebrows,
                s.nose, s.lips, s.ears, s.hair, s.skinColor, s.eyesColor, s.hairColor, s.lipsColor,
                s.dimpleOnChin, s.dimples, s.freckles, s.beard, s.moustashe, s.age, s.emo, s.makeup,
                s.glasses, s.accessories, s.hats);
    }

    @Override
    public boolean equals(Object o) {
        // The same reference skips the field checks; the instanceof test below also returns false
        // for null.
        if (this == o) return true;
        if (!(o instanceof Selfy)) return false;
        Selfy s = (Selfy) o;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f. For example,
        // a skinColor of 0.0f against -0.0f makes two portraits unequal, although == would call
        // the two colours the same.
        return id == s.id
                && (albumName == null ? s.albumName == null : albumName.equals(s.albumName))
                && (name == null ? s.name == null : name.equals(s.name))
                && sex == s.sex
                && faceContour == s.faceContour
                && chin == s.chin
                && eyes == s.eyes
                && eyebrows == s.eyebrows
                && nose == s.nose
                && lips == s.lips
                && ears == s.ears
                && hair == s.hair
                && Float.compare(skinColor, s.skinColor) == 0
                && Float.compare(eyesColor, s.eyesColor) == 0
                && Float.compare(hairColor, s.hairColor) == 0
                && lipsColor == s.lipsColor
                && dimpleOnChin == s.dimpleOnChin
                && dimples == s.dimples
                && freckles == s.freckles
                && beard == s.beard
                && moustashe == s.moustashe
                && age == s.age
                && emo == s.emo
                && makeup == s.makeup
                && glasses == s.glasses
                && accessories == s.accessories
                && hats == s.hats;
    }

    /**
     * Returns -1 while the portrait is not stored.
     */
    public int getId() {
        return id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    /**
     * This setter, like every trait setter below, takes any value; no range is enforced here, so
     * callers must keep values meaningful.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFaceContour() {
        return faceContour;
    }

    public void setFaceContour(int faceContour) {
        this.faceContour = faceContour;
    }

    public int getChin() {
        return chin;
    }

    public void setChin(int chin) {
        this.chin = chin;
    }

    public int getEyes() {
        return eyes;
    }

    public void setEyes(int eyes) {
        this.eyes = eyes;
    }

    public int getEyebrows() {
        return eyebrows;
    }

    public void setEyebrows(int eyebrows) {
        this.eyebrows = eyebrows;
    }

    public int getNose() {
        return nose;
    }

    public void setNose(int nose) {
        this.nose = nose;
    }

    public int getLips() {
        return lips;
    }

    public void setLips(int lips) {
        this.lips = lips;
    }

    public int getEars() {
        return ears;
    }

    public void setEars(int ears) {
        this.ears = ears;
    }

    public int getHair() {
        return hair;
    }

    public void setHair(int hair) {
        this.hair = hair;
    }

    public float getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(float skinColor) {
        this.skinColor = skinColor;
    }

    public float getEyesColor() {
        return eyesColor;
    }

    public void setEyesColor(float eyesColor) {
        this.eyesColor = eyesColor;
    }

    public float getHairColor() {
        return hairColor;
    }

    public void setHairColor(float hairColor) {
        this.hairColor = hairColor;
    }

    public int getLipsColor() {
        return lipsColor;
    }

    public void setLipsColor(int lipsColor) {
        this.lipsColor = lipsColor;
    }

    public boolean getDimpleOnChin() {
        return dimpleOnChin;
    }

    public void setDimpleOnChin(boolean dimpleOnChin) {
        this.dimpleOnChin = dimpleOnChin;
    }

    public boolean getDimples() {
        return dimples;
    }

    public void setDimples(boolean dimples) {
        this.dimples = dimples;
    }

    public int getFreckles() {
        return freckles;
    }

    public void setFreckles(int freckles) {
        this.freckles = freckles;
    }

    public int getBeard() {
        return beard;
    }

    public void setBeard(int beard) {
        this.beard = beard;
    }

    public int getMoustashe() {
        return moustashe;
    }

    public void setMoustashe(int moustashe) {
        this.moustashe = moustashe;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getEmo() {
        return emo;
    }

    public void setEmo(int emo) {
        this.emo = emo;
    }

    public int getMakeup() {
        return makeup;
    }

    public void setMakeup(int makeup) {
        this.makeup = makeup;
    }

    public int getGlasses() {
        return glasses;
    }

    public void setGlasses(int glasses) {
        this.glasses = glasses;
    }

    public int getAccessories() {
        return accessories;
    }

    public void setAccessories(int accessories) {
        this.accessories = accessories;
    }

    public int getHats() {
        return hats;
    }

    public void setHats(int hats) {
        this.hats = hats;
    }
}
