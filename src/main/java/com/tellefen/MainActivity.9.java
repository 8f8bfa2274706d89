/*
 * Builds the activity's dialogs and its spoken feedback. SelfyFromAnAlbum fills a grid dialog from
 * two parallel lists, emptying them as it goes, and rebuilds itself after a delete is confirmed;
 * the only static album dialog is held in alDialog so that listeners can close it. Info and About
 * compose link and button views into dialogs that call displayInterstitial when cancelled. Speech
 * goes through a single TextToSpeech engine created by initTextToSpeach; Voice then picks a voice
 * from locale and mode, skips repeated text and speaks.
 */
package com.tellefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    /**
     * Voice choice shared by every instance: 0 selects the male voice name and 1 the female one.
     * Any other value leaves the engine's current voice in place.
     */
    static int mode;
    /**
     * Static so the nested delete listeners and the recursive redraw can reach and dismiss the
     * album dialog that is showing. It is replaced each time SelfyFromAnAlbum finishes.
     */
    static AlertDialog alDialog = null;
    private Context context;
    private TextToSpeech textToSpeech;
    /**
     * Last text passed on to the engine. Voice compares new text against it so that the same text
     * is not spoken twice in a row.
     */
    private String lastTextToVoice;
    /**
     * Set the first time speak reports ERROR and never cleared in this code.
     */
    private boolean bWarningDone;
    /**
     * Gate for Voice: while false, nothing is spoken and lastTextToVoice is not updated.
     */
    private boolean bVoiceComment;
    /**
     * Read when the engine finishes initialising, to set its language, and on every Voice call, to
     * choose a voice; it must be non-null before either happens.
     */
    private Locale locale;
    /**
     * Paired with bitmaps by index: element i of each describes the same entry. SelfyFromAnAlbum
     * removes from both at once, so they must start with equal lengths.
     */
    private List<Selfy> selfies;
    private List<Bitmap> bitmaps;

    /**
     * Adds one cell per selfy to the album grid, with its name, a delete button and its image,
     * then shows the dialog. Both the bitmaps argument and the selfies field are emptied in the
     * process, so callers must reload them before another call; the delete path does exactly that.
     */
    private void SelfyFromAnAlbum(final String strAlbum, final List<Bitmap> bitmaps) {
        // Returns before any dialog is built when there is nothing to show. A null or empty list
        // therefore leaves the previous alDialog untouched.
        if(null == bitmaps || 0 >= bitmaps.size()){
            return;
        }
        // Albums Dlg
        View viewAlbums = View.inflate(this.context, R.layout.albums, null );
        if(null == viewAlbums){
            return;
        }

        new statData();
        AlertDialog.Builder dlgAlbum = statData.dialogGrypto(this.context, this.context.getString(R.string.all_albums), null, statData.getDrawable(this.context, R.drawable.album));
        dlgAlbum .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The check is needed because alDialog may already have been replaced or
                        // dismissed by the delete path.
                        if( null != alDialog && alDialog.isShowing()){
                            alDialog.dismiss();
                        }
                    }});
        dlgAlbum.setView(viewAlbums);
        TextView tv = viewAlbums.findViewById(R.id.title_album);
        tv.setText(strAlbum);
        // Save current Selfies
        saveCurrentSelfy();
        // Get the grid
        GridLayout myAlbumsFragment = viewAlbums.findViewById(R.id.anAlbumGallery);

        // Pops pairs from the front until either list runs out. With 3 bitmaps and 2 selfies, two
        // cells are built and one bitmap is left over.
        while ( 0 < bitmaps.size() && 0 < selfies.size()) {
            Bitmap bitmap = bitmaps.get(0);
            // Final so the delete and click listeners keep this exact entry after the list itself
            // has been emptied.
            final Selfy selfy = selfies.get(0);
            // Create a column for one selfy in list
            LinearLayout horizontalLayout = new LinearLayout(this.context);
            horizontalLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout horizontalLayout1 = new LinearLayout(this.context);
            horizontalLayout1.setOrientation(LinearLayout.HORIZONTAL);
            // Create a delete button
            ImageButton delButton = new ImageButton(this.context);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.TOP | Gravity.RIGHT;
            delButton.setLayoutParams(btnParams);
            delButton.setImageDrawable(statData.getDrawable(context, R.drawable.ic_delete));
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // on delete listener
                    // Confirmation is required before deletion; setCancelable(false) means it can
                    // only be closed with OK or Cancel.
                    AlertDialog.Builder delDialog = statData.dialogGrypto(context, null, context.getString(R.string.remove_question) + " \"" + selfy.getName() + "\"?", statData.getDrawable(context, R.drawable.ic_close));
                    delDialog.setCancelable(false)
                            .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Close the dialog
                                    dialog.cancel();
                                    // Close the Albums Dlg
                                    if (null != alDialog && alDialog.isShowing()) {
                                        alDialog.dismiss();
                                    }
                                    // From SQLite database remove the selfy
                                    sqlAlbumDatabase database = new sqlAlbumDatabase(context, "ALBUM", null, 9);
                                    if (null != selfy) {
                                        database.deleteSelfy(selfy);
                                        // Re-reads the album from the database, so the redraw
                                        // shows what is stored rather than the lists this method
                                        // has emptied.
                                        selfies = database.listSelfiesByAlbumName(strAlbum);
                                        MainActivity.this.bitmaps = getListOfBitmaps(selfies);
                                        database.close();
                                        // Redraw list of selfies in that Album
                                        SelfyFromAnAlbum(strAlbum, MainActivity.this.bitmaps);
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = delDialog.create();
                    alert11.show();
                    // Buttons exist only after show(), so the icons and the button bar colour are
                    // applied after the dialog is displayed.
                    Button button = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setCompoundDrawablesWithIntrinsicBounds(statData.getDrawable(context, R.drawable.ic_done), null, null, null);
                    statData.setBackgroundColor( context, (ViewGroup)(button.getParent()), R.color.colorUpperList);
                    button = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                    button.setCompoundDrawablesWithIntrinsicBounds(statData.getDrawable(context, R.drawable.ic_cancel), null, null, null);
                }
            });
            // Create TextView with a name
            TextView textView = new TextView(this.context);
            textView.setText(selfy.getName());
            try {
                // setTextAppearance(int) is missing from older platform levels and throws
                // NoSuchMethodError there. The catch keeps the default text style instead of
                // crashing.
                textView.setTextAppearance(android.R.style.TextAppearance_Holo_Medium);
            } catch (NoSuchMethodError e) {
            }
            // Gravity value 1 is CENTER_HORIZONTAL, so the name is centred within the cell.
            textView.setGravity(1);
            textView.setBackgroundColor(statData.getColor( context, R.color.colorDownList));
            // Add all in one horizontal layout
            ImageView imv = new ImageView(this.context);
            imv.setImageBitmap(bitmap);
            imv.setClickable(true);
            // A listener is built per cell around its own selfy, so tapping the image always
            // refers to that entry.
            imv.setOnClickListener(new onSelfyClickListener(selfy));
            horizontalLayout1.addView(textView);
            horizontalLayout1.addView(delButton);
            horizontalLayout.addView(horizontalLayout1);
            horizontalLayout.addView(imv);
            myAlbumsFragment.addView(horizontalLayout);
            // The frame drawable is set after the view is added to the grid.
            statData.setBackgroundDrawable(context, imv, R.drawable.text_frame);
            // Remove element what was added
            bitmaps.remove(bitmap);
            selfies.remove(selfy);
        }
        // Retrieve current selfy
        returnCurrentSelfy();
        // One extra row beyond full rows: 5 cells in 2 columns gives 5/2+1 = 3 rows, while 4 cells
        // gives 3 rows, one of them empty.
        int rows = (myAlbumsFragment.getChildCount()/myAlbumsFragment.getColumnCount()) + 1;
        myAlbumsFragment.invalidate();
        myAlbumsFragment.setRowCount(rows);

        // The new dialog is stored before it is shown so that the cancel and delete listeners
        // dismiss this instance.
        alDialog = dlgAlbum.create();
        alDialog.show();
    }

    /**
     * Shows the information dialog: a company link, a new-product link with an icon, and a row of
     * like and unlike buttons. Cancelling it triggers displayInterstitial.
     */
    private void Info() {
        // Web Link
        TextView linkTextView = new TextView(this.context);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.append( statData.addLink(this.context, this.context.getString(R.string.companyLink)));
        linkTextView.append("\n\n");
        linkTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setLinksClickable(true);
        linkTextView.setAutoLinkMask(Linkify.ALL);
        SpannableString spannableString = new SpannableString(this.context.getString(R.string.about) + "\n");
        linkTextView.append(spannableString); // Final string
        linkTextView.append("\n");
        linkTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                String link = context.getString(R.string.companyLink);
                // Keep only the address: from "http" up to the end of ".com"
                link = link.substring(link.indexOf("http"));
                link = link.substring(0, link.indexOf(".com") + 0x04);
                Intent rdCompany = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });
        // New product
        TextView prodTextView = new TextView(this.context);
        prodTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        prodTextView.setMovementMethod(LinkMovementMethod.getInstance());
        prodTextView.setText(this.context.getString(R.string.newProduct));
        StringBuilder builder = new StringBuilder("");
        // The link text is shown styled, but a tap opens the raw resource string through the
        // listener below rather than through span handling.
        builder.append(Uri.parse(this.context.getString(R.string.newProductLink)));
        prodTextView.setCompoundDrawablesWithIntrinsicBounds(null, statData.getDrawable(this.context, R.drawable.ic_qtx), null, null);
        SpannableStringBuilder sb = new SpannableStringBuilder(builder.toString());
        // Both spans cover the whole link text, from 0 to its length, so it all appears bold
        // italic and brown.
        sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.myColorBrown)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prodTextView.append("\n");
        prodTextView.append(sb);
        prodTextView.append("\n");
        prodTextView.append("\n"); // Final string
        prodTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                Intent rdCompany = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.newProductLink)));
                startActivity(rdCompany);
            }
        });
        // Row with Like and Unlike buttons
        LinearLayout myFragmentView1 = new LinearLayout(this.context);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myFragmentView1.setOrientation(LinearLayout.HORIZONTAL);
        statData.setBackgroundColor(this.context, myFragmentView1, R.color.colorUpperList);
        myFragmentView1.setLayoutParams(p1);
        // Set Like button
        ImageView likeButton = new ImageView(this.context);
        likeButton.setBackgroundResource(R.drawable.text_frame);
        // Zero width with weight 1 on each button splits the row into equal halves. Unlike is
        // added first, so it sits on the left and like on the right.
        LinearLayout.LayoutParams btnLayoutLike = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutLike.weight = 1.0f;
        btnLayoutLike.gravity = Gravity.END;
        likeButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_like, this.context.getTheme()));
        likeButton.setLayoutParams(btnLayoutLike);
        likeButton.setClickable(true);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // open the app page in the store
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                // The store page is found through the running package name, so it follows the
                // application id with no hard-coded value.
                i.setData(Uri.parse("http://market.android.com/details?id=" + context.getPackageName().toString()));
                context.startActivity(i);
            }
        });
        // Set Unlike button
        ImageView unlikeButton = new ImageView(this.context);
        unlikeButton.setBackgroundResource(R.drawable.text_frame);
        LinearLayout.LayoutParams btnLayoutUnlike = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutUnlike.weight = 1.0f;
        btnLayoutUnlike.gravity = Gravity.START;
        unlikeButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_unlike, this.context.getTheme()));
        unlikeButton.setLayoutParams(btnLayoutUnlike);
        unlikeButton.setClickable(true);
        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // send a mail to the company
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,context.getString(R.string.theme));
                sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{context.getString(R.string.companyMail)});
                // Needed to start an activity from a context that may not be an activity.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.send)+":"));
                }
            }
        });
        myFragmentView1.addView(unlikeButton);
        myFragmentView1.addView(likeButton);

        // Fill the dialog fragment: web link + share
        LinearLayout myFragmentView = new LinearLayout(this.context);// LinearLayout.VERTICAL
        statData.setBackgroundColor( context, myFragmentView, R.color.colorUpperList);
        myFragmentView.setOrientation(LinearLayout.VERTICAL);
        myFragmentView.addView(linkTextView);
        myFragmentView.addView(prodTextView);
        myFragmentView.addView(myFragmentView1);
        // final part
        AlertDialog.Builder dlgAlert = statData.dialogGrypto( this.context, this.context.getString(R.string.description), null, statData.getDrawable(this.context, R.drawable.ic_info));
        dlgAlert.setCancelable(true).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling also runs displayInterstitial, so dismissing the
                                // dialog with back or an outside touch leads to the interstitial
                                // step.
                                dialog.cancel();
                                displayInterstitial();
                            }
                        });
        dlgAlert.setView(myFragmentView);
        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();

        // Title
        TextView tvTitle = alertDialog.findViewById(R.id.title);
        statData.setBackgroundColor(this.context, tvTitle, R.color.colorUpperList);
    }

    /**
     * Shows the license dialog: a company link, a license link and a confidentiality link, each
     * opened by its own click listener. Like Info, cancelling it calls displayInterstitial.
     */
    private void About() {
        // Web Link
        TextView linkTextView = new TextView(this.context);
        linkTextView.append(statData.addLink(this.context, this.context.getString(R.string.companyLink)));
        linkTextView.append("\n\n");
        linkTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setLinksClickable(true);
        linkTextView.setAutoLinkMask(Linkify.ALL);
        linkTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                // Same trimming as in Info: text from "http" through ".com" is kept, and both must
                // be present or substring throws.
                String link = context.getString(R.string.companyLink);
                // Keep only the address: from "http" up to the end of ".com"
                link = link.substring(link.indexOf("http"));
                link = link.substring(0, link.indexOf(".com") + 0x04);
                Intent rdCompany = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });
        // View license
        TextView licenseTextView = new TextView(this.context);
        licenseTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        SpannableString spannableString = new SpannableString(this.context.getString(R.string.about_license)+"\n");
        licenseTextView.append(spannableString); // Final string
        licenseTextView.append(statData.addLink(this.context, this.context.getString(R.string.license_link)));
        licenseTextView.append("\n");
        licenseTextView.setLinksClickable(true);
        licenseTextView.setAutoLinkMask(Linkify.ALL);
        licenseTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                String link = context.getString(R.string.license_link);
                // Keep only the address: from "http" up to the end of "-policy"
                link = link.substring(link.indexOf("http"));
                link = link.substring(0, link.indexOf("-policy") + 0x07);
                Intent rdCompany = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });
        // View confidentiality
        TextView confTextView = new TextView(this.context);
        confTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        SpannableString spannableString1 = new SpannableString(this.context.getString(R.string.about_confidentiality)+"\n");
        confTextView.append(spannableString1); // Final string
        confTextView.append(statData.addLink(this.context, this.context.getString(R.string.confidentiality)));
        confTextView.append("\n\n");
        confTextView.setLinksClickable(true);
        confTextView.setAutoLinkMask(Linkify.ALL);
        confTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)           {
                String link = context.getString(R.string.confidentiality);
                // Keep only the address: from "http" up to the end of "-policy"
                link = link.substring(link.indexOf("http"));
                // Same rule as the license link: the string needs "-policy" after "http", and the
                // address ends just past it.
                link = link.substring(0, link.indexOf("-policy") + 0x07);
                Intent rdCompany = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(rdCompany);
            }
        });

        // Fill the dialog fragment: web link + license + confidentiality
        LinearLayout myFragmentView = new LinearLayout(this.context);// LinearLayout.VERTICAL
        // The container and, below, the dialog title share colorUpperList, so the body and title
        // match.
        statData.setBackgroundColor(this.context, myFragmentView, R.color.colorUpperList);
        myFragmentView.setOrientation(LinearLayout.VERTICAL);
        myFragmentView.addView(linkTextView);
        myFragmentView.addView(licenseTextView);
        myFragmentView.addView(confTextView);
        // final part
        AlertDialog.Builder dlgAlert = statData.dialogGrypto( this.context, context.getString(R.string.action_license), null, statData.getDrawable(this.context, R.drawable.ic_license));
        dlgAlert.setCancelable(true).setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                        displayInterstitial();
                    }
                });
        dlgAlert.setView(myFragmentView);
        // Title
        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
        TextView tvTitle = alertDialog.findViewById(R.id.title);
        statData.setBackgroundColor(this.context, tvTitle, R.color.colorUpperList);
    }

    /**
     * Creates the engine bound to the given engine package; initialisation completes later through
     * the callback. Voice relies on textToSpeech, so this must run first.
     */
    void initTextToSpeach(Context context) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only on successful initialisation; on failure the engine
                // keeps its default language.
                if(TextToSpeech.SUCCESS == status) {
                    textToSpeech.setLanguage(locale);
                }
            }
        }, "com.google.android.tts");
    }

    /**
     * Speaks the text with a voice chosen by locale language and mode. Empty text, disabled speech
     * and repeated text are all skipped.
     */
    void Voice(Context context, String textToVoice) {
        if(bVoiceComment) {
            if(null == textToVoice || 0 >= textToVoice.length() ){
                return;
            }
            // Do we already said this word?
            if(null != lastTextToVoice && 0 < lastTextToVoice.length() && textToVoice.equals(lastTextToVoice) ){
                return;
            }
            // Recorded before speaking, so text whose speak call fails still counts as said and is
            // not retried on the next identical call.
            lastTextToVoice = textToVoice;

            // mode: 0 - male voice, 1 - female voice
            Voice myVoice = null;
            // Fresh for each call, so the feature added by one branch does not leak into a later
            // voice.
            Set<String> features= new HashSet();
            // The ru, pt and default English branches give an explicit locale and a gender feature
            // set; pl, it, fr and es use the device default locale and pass no features.
            if (locale.getLanguage().equals("ru")) {
                if(0 == mode){
                    features.add("male");
                    myVoice = new Voice("ru-ru-x-dfc#male_1-local", new Locale("ru", "RU"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);

                } else if(1 == mode){
                    features.add("female");
                    myVoice = new Voice("ru-ru-x-dfc#female_1-local", new Locale("ru", "RU"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                }
            } else if (locale.getLanguage().equals("pl")) {
                if(0 == mode){
                    myVoice = new Voice("pl-pl-x-afb#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("pl-pl-x-afb#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("it")) {
                if(0 == mode){
                    myVoice = new Voice("it-it-x-kda#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("it-it-x-kda#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("fr")) {
                if(0 == mode){
                    myVoice = new Voice("fr-fr-x-vlf#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("fr-fr-x-vlf#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("es")) {
                if(0 == mode){
                    myVoice = new Voice("es-es-x-ana#male_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                } else if(1 == mode){
                    myVoice = new Voice("es-es-x-ana#female_1-local", Locale.getDefault(), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                }
            } else if (locale.getLanguage().equals("pt")) {
                if(0 == mode){
                    features.add("male");
                    myVoice = new Voice("pt-br-x-afs#male_1-local", new Locale("pt", "BR"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                } else if(1 == mode){
                    features.add("female");
                    myVoice = new Voice("pt-br-x-afs#female_1-local", new Locale("pt", "BR"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                }
            } else {
                if(0 == mode){
                    features.add("male");
                    myVoice = new Voice("en-us-x-sfg#male_1-local", new Locale("en", "US"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                } else if(1 == mode){
                    features.add("female");
                    myVoice = new Voice("en-us-x-sfg#female_1-local", new Locale("en", "US"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, true, features);
                }
            }
            // When mode is neither 0 nor 1, myVoice stays null and speech uses whatever voice and
            // rate the engine already has.
            if (null != myVoice) {
                textToSpeech.setVoice(myVoice);
                // Rate 1 is the normal speaking speed.
                textToSpeech.setSpeechRate(1);
            }
            // QUEUE_FLUSH drops any speech still queued, so the newest text interrupts the
            // previous one.
            int status = textToSpeech.speak(textToVoice, TextToSpeech.QUEUE_FLUSH, null);
            if (TextToSpeech.ERROR == status && !bWarningDone) {
                bWarningDone = true;
            }
        }
    }

}
