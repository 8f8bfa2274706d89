/*
 * Runs a timed, scripted demonstration of building a face. scenario_main disables the part buttons
 * and control buttons, then starts a chain of twenty-one Runnables on a Handler, each posted two
 * seconds after the one before it. Each step passes the current title text to Voice, marks a
 * face-part button or a gallery item with one shared hint drawable, scrolls the matching gallery
 * to its left end and clicks the item at an index fixed from mode. The chain goes through the
 * face, chin, eyes, eyebrows, nose, lips, ears and hair buttons. It also sets colour swatches
 * after the face, eyes, lips and hair, and the final step enables the controls again.
 */
package com.tellefen;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the views the scripted run touches as fields. The posted Runnables read these fields when
 * each step runs, not when scenario_main is called, so every field has to hold its view for the
 * whole run, about forty-two seconds from the call to the last step.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Face-part buttons. During the run each one shows the shared hint drawable for one step and
     * gets a part drawable back two seconds later. For example, chin_button is marked at about 8 s
     * and gets R.drawable.chin at about 10 s.
     */
    private ImageButton chin_button;
    private ImageButton ears_button;
    private ImageButton eyebrows_button;
    /**
     * Unlike the other part buttons, this one is given R.drawable.blue_eye when its hint is taken
     * away, not a drawable with the part's own name.
     */
    private ImageButton eyes_button;
    private ImageButton face_button;
    private ImageButton hair_button;
    private ImageButton lips_button;
    private ImageButton nose_button;

    /**
     * Only the value 1 is treated differently; 0 and every other value take the same branch. The
     * gallery index is fixed from mode once per call, but the colour choices read mode again when
     * their own step runs. If mode changes during a run, the index stays the same while the later
     * colours follow the new value.
     */
    static int mode;

    /**
     * Static and replaced on every call to scenario_main. Each step posts its successor through
     * this field, not through a captured reference, so once a later call has replaced it, the
     * later steps of an earlier run post to the newer Handler.
     */
    private static Handler handler;
    /**
     * Clicked by the first step. If it is null, scenario_main returns before anything is disabled
     * or scheduled.
     */
    private Button btn_new;
    /**
     * scenario_main only removes this Runnable from handler, before and after scheduling. The
     * removal is skipped while either one is null. The anonymous step Runnables are separate
     * objects, so these removals never cancel them.
     */
    private static Runnable StageByStage;
    /**
     * Passed to statData, contour and Voice in every step, so it must stay non-null until the last
     * step has run.
     */
    private Context context;
    /**
     * Its direct Button children are disabled at the start of the run and enabled again by the
     * last step.
     */
    private GridLayout cntrlLayout;
    /**
     * Scroll view moved to its left end before each grid gallery click.
     */
    private HorizontalScrollView scroll;
    /**
     * Must have ImageView children. The child at the chosen index is cast, marked with the hint
     * and clicked.
     */
    private GridLayout gridGallery;
    /**
     * Its direct ImageButton children are disabled for the whole run and enabled again only by the
     * final step.
     */
    private LinearLayout buttonsLayout;
    /**
     * Scroll view moved to its left end before each colour swatch is painted and clicked.
     */
    private HorizontalScrollView scrollColor;
    /**
     * Must have ImageView children. The child at the chosen index is used as the swatch: it gets
     * the hint image, a background colour and a click.
     */
    private GridLayout colorGallery;
    /**
     * Its text is read again in every step and passed to Voice, so each call gets whatever text
     * the last scripted click left here.
     */
    private TextView tvTitle;

    // Automatic walkthrough: every two seconds the next face part and colour are picked
    // and the title is spoken; the controls stay disabled until the last step.
    private void scenario_main() {
        // These three checks are the only guards. If any of these views is missing, the method
        // returns quietly with nothing disabled. The other views used below are read without a
        // check and must already be set.
        if (btn_new == null) return;
        if (colorGallery == null) return;
        if (gridGallery == null) return;
        // Takes StageByStage off the Handler that is about to be replaced. Step Runnables still
        // pending from an earlier call are not removed here, so calling this during a run leaves
        // both chains posting and clicking.
        if (handler != null && StageByStage != null)
            handler.removeCallbacks(StageByStage);
        // System.gc only requests a collection, and the runtime may ignore it. Nothing below
        // depends on whether it ran.
        System.gc();
        // Set before any step is scheduled, so face.coeff already holds 0.0f when the first
        // scripted click on btn_new runs two seconds later.
        face.coeff = 0.0f;
        // Picks the child index used in both galleries for the whole run. For example, mode 1
        // gives 2 (the third child), and mode 0 or any other value gives 1 (the second child). A
        // gallery needs at least choice + 1 children for its steps to act.
        final int choice = (1 == mode) ? 2 : 1;
        // Only direct children are checked, and only ImageButtons are disabled. Other views in
        // buttonsLayout and anything nested deeper keep their state.
        for (int i = 0; i < buttonsLayout.getChildCount(); i++)
            if (buttonsLayout.getChildAt(i) instanceof ImageButton)
                ((ImageButton) buttonsLayout.getChildAt(i)).setEnabled(false);


        // ImageButton derives from ImageView, not Button, so any ImageButton placed in cntrlLayout
        // fails this check and stays enabled during the run.
        for (int i = 0; i < cntrlLayout.getChildCount(); i++)
            if (cntrlLayout.getChildAt(i) instanceof Button)
                ((Button) cntrlLayout.getChildAt(i)).setEnabled(false);
        // One Drawable object is set into several views and left there. The swatch keeps it from
        // step two while the grid item also gets it at step three, so any state changed on the
        // object shows in every view that holds it.
        final Drawable drawable = statData.getDrawable(context, R.drawable.ic_hint);
        // The name every step Runnable reads for the gallery index. It is fixed here, so mode
        // changes later in the run do not move the index.
        final int myChoice = choice;
        // The no-argument Handler binds to the Looper of the calling thread and throws if that
        // thread has none. Every step touches views, so this must be called on the UI thread.
        handler = new Handler();
        // Step one, about 2 s after the call. Every step schedules the next one with
        // postDelayed(…, 2000) from inside its own run. Step n therefore starts about 2n seconds
        // after this call, and the twenty-first step comes at about 42 s. A step that runs late
        // pushes all later steps back by the same amount.
        handler.postDelayed(new Runnable() {
            public void run() {
                // statData.activeHint receives btn_new just before its scripted click, within the
                // same step.
                statData.activeHint(context, btn_new);
                // performClick calls btn_new's click listener directly, without the touch handling
                // that checks the enabled state. The listener therefore finishes before
                // face_button is marked on the following statements.
                btn_new.performClick();
                // Worked out once here and captured by steps two and three, which both paint the
                // swatch with it. In mode 1 contour.getSkinColor gets 0.3f, and in any other mode
                // 0.2f. The result is then used as the resource argument to statData.getColor.
                final int colorRes = contour.getSkinColor(context, (mode == 1) ? 0.3f : 0.2f);
                // face_button carries the hint drawable for two seconds. Step two gives it
                // R.drawable.face back.
                face_button.setImageDrawable(drawable);
                // The title is read at the moment the step runs, not captured at the start, so
                // Voice always gets the text as it stands after the click just made.
                Voice(context, tvTitle.getText().toString());
                // Step two, about 4 s: the colour swatch is marked and painted with the colour
                // from step one, face_button gets its own drawable back, and the swatch is
                // clicked.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Voice(context, tvTitle.getText().toString());
                        // getChildAt returns null when the index is past the last child, so the
                        // swatch work is skipped if the colour gallery is too short. With mode 1
                        // it needs at least three children. A child at that index that is not an
                        // ImageView would throw ClassCastException at the cast.
                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                            ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorRes));
                        }
                        // The hint leaves face_button in the same step that puts it on the swatch,
                        // so only one part button is marked at any moment.
                        face_button.setImageDrawable(statData.getDrawable(context, R.drawable.face));
                        // Posting to the scroll view's own queue runs fullScroll after any layout
                        // already waiting, so the colour strip ends up at its left end, near the
                        // child at index 1 or 2.
                        scrollColor.post(new Runnable() {
                            public void run() {
                                scrollColor.fullScroll(View.FOCUS_LEFT);
                            }
                        });
                        // The swatch is clicked only after its image and background are set, so
                        // the colour gallery's listener runs with both already in place.
                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null)
                            colorGallery.getChildAt(myChoice).performClick();
                        // Step three, about 6 s. The swatch background is written again with the
                        // same colour, but the hint image from step two stays on the swatch. The
                        // marker then also goes on the grid item, which is clicked after the grid
                        // strip has been scrolled left.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Voice(context, tvTitle.getText().toString());
                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorRes));
                                }
                                // The same deferred scroll as for the colour strip, applied to the
                                // grid strip before its item is marked and clicked.
                                scroll.post(new Runnable() {
                                    public void run() {
                                        scroll.fullScroll(View.FOCUS_LEFT);
                                    }
                                });
                                // The grid item is marked and clicked in the same step. The cast
                                // needs the grid child to be an ImageView, as it does for the
                                // colour gallery.
                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                    gridGallery.getChildAt(myChoice).performClick();
                                }
                                // Step four, about 8 s. chin_button is marked and the grid item is
                                // clicked again without being marked again. It still holds the
                                // hint set at step three.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Voice(context, tvTitle.getText().toString());
                                        // The chin hint stays until step five.
                                        chin_button.setImageDrawable(drawable);
                                        scroll.post(new Runnable() {
                                            public void run() {
                                                scroll.fullScroll(View.FOCUS_LEFT);
                                            }
                                        });
                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                            gridGallery.getChildAt(myChoice).performClick();
                                        // Step five, about 10 s: chin_button gets R.drawable.chin
                                        // back, and the grid item is marked again and clicked.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Voice(context, tvTitle.getText().toString());
                                                chin_button.setImageDrawable(statData.getDrawable(context, R.drawable.chin));
                                                scroll.post(new Runnable() {
                                                    public void run() {
                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                    }
                                                });
                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                    gridGallery.getChildAt(myChoice).performClick();
                                                }
                                                // Step six, about 12 s. From here the part buttons
                                                // follow the same pair of steps: the first marks the
                                                // button and clicks the grid item, and the second
                                                // gives the button its drawable back and marks and
                                                // clicks the grid item again.
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Voice(context, tvTitle.getText().toString());
                                                        // eyes_button stays marked until step seven.
                                                        eyes_button.setImageDrawable(drawable);
                                                        scroll.post(new Runnable() {
                                                            public void run() {
                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                            }
                                                        });
                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                            gridGallery.getChildAt(myChoice).performClick();
                                                        // Step seven, about 14 s: eyes_button gets its
                                                        // drawable back, and the colour swatch is marked,
                                                        // painted with the eye colour and clicked.
                                                        handler.postDelayed(new Runnable() {
                                                            public void run() {
                                                                Voice(context, tvTitle.getText().toString());
                                                                // This is the only restore that uses a drawable not
                                                                // named after its part; the other buttons get face,
                                                                // chin, eyebrows, nose, lips, ears and hair.
                                                                eyes_button.setImageDrawable(statData.getDrawable(context, R.drawable.blue_eye));
                                                                scrollColor.post(new Runnable() {
                                                                    public void run() {
                                                                        scrollColor.fullScroll(View.FOCUS_LEFT);
                                                                    }
                                                                });

                                                                // The eye colour depends on mode when this step
                                                                // runs. For example, mode 1 gives R.color.blue, and
                                                                // mode 0 gives R.color.light_blue.
                                                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, (mode == 1) ? R.color.blue : R.color.light_blue));
                                                                    colorGallery.getChildAt(myChoice).performClick();
                                                                }

                                                                // Step eight, about 16 s. The eye colour is worked
                                                                // out again from mode, not carried over from step
                                                                // seven, and written to the swatch before the marker
                                                                // goes to the grid item.
                                                                handler.postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        Voice(context, tvTitle.getText().toString());
                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, (mode == 1) ? R.color.blue : R.color.light_blue));
                                                                        }
                                                                        scroll.post(new Runnable() {
                                                                            public void run() {
                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                            }
                                                                        });
                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                        }
                                                                        // Step nine, about 18 s: eyebrows_button is marked
                                                                        // and the grid item is clicked without being marked
                                                                        // again.
                                                                        handler.postDelayed(new Runnable() {
                                                                            public void run() {
                                                                                Voice(context, tvTitle.getText().toString());
                                                                                eyebrows_button.setImageDrawable(drawable);
                                                                                scroll.post(new Runnable() {
                                                                                    public void run() {
                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                    }
                                                                                });
                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                // Step ten, about 20 s: eyebrows_button gets
                                                                                // R.drawable.eyebrows back, and the grid item is
                                                                                // marked and clicked.
                                                                                handler.postDelayed(new Runnable() {
                                                                                    public void run() {
                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                        eyebrows_button.setImageDrawable(statData.getDrawable(context, R.drawable.eyebrows));
                                                                                        scroll.post(new Runnable() {
                                                                                            public void run() {
                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                            }
                                                                                        });
                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                        }
                                                                                        // Step eleven, about 22 s: nose_button is marked.
                                                                                        handler.postDelayed(new Runnable() {
                                                                                            public void run() {
                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                nose_button.setImageDrawable(drawable);
                                                                                                scroll.post(new Runnable() {
                                                                                                    public void run() {
                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                    }
                                                                                                });
                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                // Step twelve, about 24 s: nose_button gets
                                                                                                // R.drawable.nose back, and the grid item is marked
                                                                                                // and clicked.
                                                                                                handler.postDelayed(new Runnable() {
                                                                                                    public void run() {
                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                        nose_button.setImageDrawable(statData.getDrawable(context, R.drawable.nose));
                                                                                                        scroll.post(new Runnable() {
                                                                                                            public void run() {
                                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                            }
                                                                                                        });
                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                                        }
                                                                                                        // Step thirteen, about 26 s: lips_button is marked.
                                                                                                        // Step fourteen restores it together with the lip
                                                                                                        // colour swatch.
                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                            public void run() {
                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                lips_button.setImageDrawable(drawable);
                                                                                                                scroll.post(new Runnable() {
                                                                                                                    public void run() {
                                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                    }
                                                                                                                });
                                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                                // Step fourteen, about 28 s: the lip colour is
                                                                                                                // chosen, painted on the swatch, and the swatch is
                                                                                                                // clicked.
                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                    public void run() {
                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                        // A new local that hides the skin colour captured
                                                                                                                        // from step one. For example, mode 1 gives
                                                                                                                        // R.color.lips_rosy_pale, and any other mode gives
                                                                                                                        // R.color.lips_pale.
                                                                                                                        int colorRes;
                                                                                                                        if (1 == mode) {
                                                                                                                            colorRes = R.color.lips_rosy_pale;
                                                                                                                        } else {
                                                                                                                            colorRes = R.color.lips_pale;
                                                                                                                        }
                                                                                                                        scrollColor.post(new Runnable() {
                                                                                                                            public void run() {
                                                                                                                                scrollColor.fullScroll(View.FOCUS_LEFT);
                                                                                                                            }
                                                                                                                        });
                                                                                                                        // The swatch gets the hint image and the lip colour
                                                                                                                        // before lips_button is restored and before the
                                                                                                                        // click.
                                                                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorRes));
                                                                                                                        }
                                                                                                                        // The lips hint is taken away only after the swatch
                                                                                                                        // has been marked.
                                                                                                                        lips_button.setImageDrawable(statData.getDrawable(context, R.drawable.lips));

                                                                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null)
                                                                                                                            colorGallery.getChildAt(myChoice).performClick();

                                                                                                                        // The final copy is what the anonymous Runnable for
                                                                                                                        // step fifteen captures, so that step writes the
                                                                                                                        // same lip colour again.
                                                                                                                        final int colorResCopy = colorRes;
                                                                                                                        // Step fifteen, about 30 s: the lip colour is
                                                                                                                        // written to the swatch again, then the grid item is
                                                                                                                        // marked and clicked.
                                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                                            public void run() {
                                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorResCopy));
                                                                                                                                }
                                                                                                                                scroll.post(new Runnable() {
                                                                                                                                    public void run() {
                                                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                    }
                                                                                                                                });
                                                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                }
                                                                                                                                // Step sixteen, about 32 s: ears_button is marked.
                                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                                    public void run() {
                                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                                        ears_button.setImageDrawable(drawable);
                                                                                                                                        scroll.post(new Runnable() {
                                                                                                                                            public void run() {
                                                                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                                            gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                        // Step seventeen, about 34 s: ears_button gets
                                                                                                                                        // R.drawable.ears back, and the grid item is marked
                                                                                                                                        // and clicked.
                                                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                                                            public void run() {
                                                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                                                ears_button.setImageDrawable(statData.getDrawable(context, R.drawable.ears));
                                                                                                                                                scroll.post(new Runnable() {
                                                                                                                                                    public void run() {
                                                                                                                                                        scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                                if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                                                                    ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                                    gridGallery.getChildAt(myChoice).performClick();
                                                                                                                                                }
                                                                                                                                                // Step eighteen, about 36 s: hair_button is marked
                                                                                                                                                // and the grid item is clicked.
                                                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                                                    public void run() {
                                                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                                                        hair_button.setImageDrawable(drawable);
                                                                                                                                                        scroll.post(new Runnable() {
                                                                                                                                                            public void run() {
                                                                                                                                                                scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                            }
                                                                                                                                                        });
                                                                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                                                            gridGallery.getChildAt(myChoice).performClick();


                                                                                                                                                        // Step nineteen, about 38 s: hair_button gets
                                                                                                                                                        // R.drawable.hair back, and the hair colour swatch
                                                                                                                                                        // is marked, painted and clicked.
                                                                                                                                                        handler.postDelayed(new Runnable() {
                                                                                                                                                            public void run() {
                                                                                                                                                                Voice(context, tvTitle.getText().toString());
                                                                                                                                                                hair_button.setImageDrawable(statData.getDrawable(context, R.drawable.hair));

                                                                                                                                                                // A blank final, assigned once in each branch. It
                                                                                                                                                                // hides the lip colorResCopy above within this step
                                                                                                                                                                // and the next. For example, mode 1 gives
                                                                                                                                                                // R.color.dark_blonde, and any other mode gives
                                                                                                                                                                // R.color.blonde.
                                                                                                                                                                final int colorResCopy;
                                                                                                                                                                if (1 == mode) {
                                                                                                                                                                    colorResCopy = R.color.dark_blonde;
                                                                                                                                                                } else {
                                                                                                                                                                    colorResCopy = R.color.blonde;
                                                                                                                                                                }
                                                                                                                                                                scrollColor.post(new Runnable() {
                                                                                                                                                                    public void run() {
                                                                                                                                                                        scrollColor.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                                    }
                                                                                                                                                                });
                                                                                                                                                                // The hint image, the background and the click all
                                                                                                                                                                // sit inside this check, so a short colour gallery
                                                                                                                                                                // skips the hair colour step entirely.
                                                                                                                                                                if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                                                    ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorResCopy));
                                                                                                                                                                    colorGallery.getChildAt(myChoice).performClick();
                                                                                                                                                                }

                                                                                                                                                                // Step twenty, about 40 s: the hair colour is
                                                                                                                                                                // written to the swatch again, and the grid item is
                                                                                                                                                                // marked and clicked.
                                                                                                                                                                handler.postDelayed(new Runnable() {
                                                                                                                                                                    public void run() {
                                                                                                                                                                        Voice(context, tvTitle.getText().toString());
                                                                                                                                                                        if (colorGallery != null && colorGallery.getChildAt(myChoice) != null) {
                                                                                                                                                                            ((ImageView) colorGallery.getChildAt(myChoice)).setBackgroundColor(statData.getColor(context, colorResCopy));
                                                                                                                                                                        }
                                                                                                                                                                        // The scroll, the click and the scheduling of the
                                                                                                                                                                        // final step all sit inside this check. If
                                                                                                                                                                        // gridGallery has no child at the chosen index, the
                                                                                                                                                                        // chain ends here, and the controls disabled at the
                                                                                                                                                                        // start are not enabled again by this run.
                                                                                                                                                                        if (gridGallery != null && gridGallery.getChildAt(myChoice) != null) {
                                                                                                                                                                            scroll.post(new Runnable() {
                                                                                                                                                                                public void run() {
                                                                                                                                                                                    scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                                                }
                                                                                                                                                                            });
                                                                                                                                                                            ((ImageView) gridGallery.getChildAt(myChoice)).setImageDrawable(drawable);
                                                                                                                                                                            gridGallery.getChildAt(myChoice).performClick();

                                                                                                                                                                            // Last step: re-enable the controls
                                                                                                                                                                            handler.postDelayed(new Runnable() {
                                                                                                                                                                                // Step twenty-one, about 42 s after the call, is the
                                                                                                                                                                                // last step in the chain and posts nothing further.
                                                                                                                                                                                public void run() {
                                                                                                                                                                                    Voice(context, tvTitle.getText().toString());
                                                                                                                                                                                    scroll.post(new Runnable() {
                                                                                                                                                                                        public void run() {
                                                                                                                                                                                            scroll.fullScroll(View.FOCUS_LEFT);
                                                                                                                                                                                        }
                                                                                                                                                                                    });
                                                                                                                                                                                    // A final click on the grid item, which still holds
                                                                                                                                                                                    // the hint from step twenty because the marker is
                                                                                                                                                                                    // not cleared before the controls return.
                                                                                                                                                                                    if (gridGallery != null && gridGallery.getChildAt(myChoice) != null)
                                                                                                                                                                                        gridGallery.getChildAt(myChoice).performClick();

                                                                                                                                                                                    // Enables every direct ImageButton child, including
                                                                                                                                                                                    // any that was already disabled before the run
                                                                                                                                                                                    // began.
                                                                                                                                                                                    for (int i = 0; i < buttonsLayout.getChildCount(); i++)
                                                                                                                                                                                        if (buttonsLayout.getChildAt(i) instanceof ImageButton)
                                                                                                                                                                                            ((ImageButton) buttonsLayout.getChildAt(i)).setEnabled(true);


                                                                                                                                                                                    // Enables only direct Button children, as at the
                                                                                                                                                                                    // start, so ImageButtons in cntrlLayout are never
                                                                                                                                                                                    // touched.
                                                                                                                                                                                    for (int i = 0; i < cntrlLayout.getChildCount(); i++)
                                                                                                                                                                                        if (cntrlLayout.getChildAt(i) instanceof Button)
                                                                                                                                                                                            ((Button) cntrlLayout.getChildAt(i)).setEnabled(true);

                                                                                                                                                                                }
                                                                                                                                                                            }, 2000);
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }, 2000);

                                                                                                                                                            }
                                                                                                                                                        }, 2000);
                                                                                                                                                    }
                                                                                                                                                }, 2000);

                                                                                                                                            }
                                                                                                                                        }, 2000);
                                                                                                                                    }
                                                                                                                                }, 2000);
                                                                                                                            }
                                                                                                                        }, 2000);
                                                                                                                    }
                                                                                                                }, 2000);
                                                                                                            }
                                                                                                        }, 2000);
                                                                                                    }
                                                                                                }, 2000);

                                                                                            }
                                                                                        }, 2000);
                                                                                    }
                                                                                }, 2000);
                                                                            }
                                                                        }, 2000);

                                                                    }
                                                                }, 2000);


                                                            }
                                                        }, 2000);


                                                    }
                                                }, 2000);
                                            }
                                        }, 2000);

                                    }
                                }, 2000);

                            }
                        }, 2000);


                    }
                }, 2000);

            }
        }, 2000);


        // Runs right after step one has been queued and before any step runs, while the controls
        // are already disabled.
        normalizeCntrlLayout();

        // handler is now the Handler created above. Only StageByStage is removed, so the queued
        // step one stays in place and the scripted run goes on.
        if (handler != null && StageByStage != null)
            handler.removeCallbacks(StageByStage);
        // A request only, as at the start. The step Runnables still hold references to the views
        // and to the shared drawable until the chain ends.
        System.gc();
    }
}
