/*
 * Runs the news reading screen. onCreate reads a source index and a list of RSS items from the
 * launching Intent. It joins the item titles into a breaking-news strip and titles the toolbar for
 * that source. The drawer fragment then picks which content fragment fills the container, and
 * calls back through the toolbar, subtitle and page-load interfaces to show or hide the back,
 * refresh and next buttons. Paging state lives in static Global flags and per-source page
 * counters. onClick moves the active counter within its range and asks the current fragment, as a
 * PageController, to load that page. The static toolbar must be assigned before setPageNumber
 * runs.
 */
package com.talnolin.odishanews;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements DrawerCallbacks, View.OnClickListener, ToolbarController,SubTitleCOntroller, PageLoadFinished {

    /**
     * Drawer fragment looked up at the end of onCreate; onBackPressed asks it whether the drawer
     * is open, so back presses depend on that lookup having run.
     */
    private Nav_DrawerFragment mNavigationNavDrawerFragment;
    /**
     * Static so the static setPageNumber can write the subtitle; it holds the toolbar of the most
     * recently created instance of this activity.
     */
    private static Toolbar mToolbar;
    private ImageView refresh, back, next;
    private ProgressBar refresh_progress;
    /**
     * Content fragment last created by onNavigationDrawerItemSelected; onClick casts it to
     * PageController, so any fragment reached while the paging buttons are visible has to
     * implement that interface.
     */
    private Fragment fragment = null;
    private TextView breakingNews;
    private PageController pgController;
    /**
     * The empty list set here is replaced in onCreate by the list read from the "RSS" extra.
     */
    private ArrayList<RSSItem> myitem = new ArrayList<RSSItem>();

    @SuppressWarnings("null")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        breakingNews = (TextView) findViewById(R.id.rolling_textView);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; the same value picks the toolbar title below and
        // the initially selected drawer item.
        int selection = intent.getIntExtra("pageID", 0);
        myitem = intent.getExtras().getParcelableArrayList("RSS");
        Log.v("RSS FEED SIZE", ">>" + myitem.size());
        StringBuilder sb = new StringBuilder();

        // Each title is followed by " | ", so titles "A" and "B" give the strip text "Breaking
        // news - A | B | ".
        for (int i = 0; i < myitem.size(); i++) {
            Log.v("RSS FEED " + i, myitem.get(i).title);
            sb.append(myitem.get(i).title + " | ");
        }
        breakingNews.setText("Breaking news - " + sb.toString());
        breakingNews.requestFocus();
        // Initializing Toolbar and setting it as the actionbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        // Values 0 to 5 use the same order as drawer positions 0 to 5; any other value leaves the
        // toolbar title unset here.
        switch (selection) {
            case 0:
                mToolbar.setTitle("Dharitri (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 1:
                mToolbar.setTitle("Sambad (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 2:
                mToolbar.setTitle("Samaya (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 3:
                mToolbar.setTitle("Sanchar (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 4:
                mToolbar.setTitle("OdishaExpress(\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 5:
                mToolbar.setTitle("OdishaPost(English) ");
                break;
        }
        // Must come after mToolbar is assigned, because setPageNumber writes into it; the subtitle
        // shows whichever source flag in Global is already set.
        setPageNumber();

        setSupportActionBar(mToolbar);

        refresh_progress = (ProgressBar) findViewById(R.id.progressBar_refresh);
        refresh = (ImageView) findViewById(R.id.refresh);
        back = (ImageView) findViewById(R.id.back);
        next = (ImageView) findViewById(R.id.next);

        // set on click listner
        refresh.setOnClickListener(this);
        back.setOnClickListener(this);
        next.setOnClickListener(this);

        // RippleDrawable exists only from API 21, so older devices keep the images from the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setRippleDrawableButton();
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setup selects the initial item right away, which calls onNavigationDrawerItemSelected
        // here and commits the first content fragment; the buttons and action bar are configured
        // before that happens.
        mNavigationNavDrawerFragment = (Nav_DrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selection);
    }



    /**
     * Returns true only when there is an active network and it reports itself both available and
     * connected; with no active network the first check fails and the result is false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up three icons by resource name at run time, then wraps each in a RippleDrawable with
     * a single ripple colour and no mask, and sets it as that button's image.
     */
    private void setRippleDrawableButton() {
        String uri_refresh = "drawable/ic_refresh_white_18dp";
        String uri_back = "drawable/ic_navigate_back_white_18dp";
        String uri_next = "drawable/ic_navigate_next_white_18dp";
        int imageResource_r = getResources().getIdentifier(uri_refresh, null, this.getPackageName());
        int imageResource_b = getResources().getIdentifier(uri_back, null, this.getPackageName());
        int imageResource_n = getResources().getIdentifier(uri_next, null, this.getPackageName());
        Drawable res_r = getResources().getDrawable(imageResource_r);
        Drawable res_n = getResources().getDrawable(imageResource_n);
        Drawable res_b = getResources().getDrawable(imageResource_b);
        RippleDrawable rippledImage_r = new RippleDrawable(ColorStateList.valueOf(getResources().getColor(R.color.abc_primary_text_material_light)), res_r, null);
        RippleDrawable rippledImage_n = new RippleDrawable(ColorStateList.valueOf(getResources().getColor(R.color.abc_primary_text_material_light)), res_n, null);
        RippleDrawable rippledImage_b = new RippleDrawable(ColorStateList.valueOf(getResources().getColor(R.color.abc_primary_text_material_light)), res_b, null);
        refresh.setImageDrawable(rippledImage_r);
        back.setImageDrawable(rippledImage_b);
        next.setImageDrawable(rippledImage_n);
    }

    /**
     * Checks the Global source flags in a fixed order and uses only the first one that is true,
     * writing "Page : n" from that source's counter. For example, if only the second flag is set
     * and its counter is 3, the subtitle becomes "Page : 3". If no flag is set, the subtitle is
     * left as it was.
     */
    public static void setPageNumber() {

        if (Global.IsDharitri) {
            mToolbar.setSubtitle("Page : " + Global.dharitriCount);
        } else if (Global.IsSambad) {
            mToolbar.setSubtitle("Page : " + Global.sambadCount);
        } else if (Global.IsSamaya) {
            mToolbar.setSubtitle("Page : " + Global.samayaCount);
        } else if (Global.IsOdishaPost) {
            mToolbar.setSubtitle("Page : " + Global.odishaPostCount);
        } else if (Global.IsSanchar) {
            mToolbar.setSubtitle("Page : " + Global.sancharCount);
        }else if (Global.IsOdishaExp) {
            mToolbar.setSubtitle("Page : " + Global.odishaExpCount);
        }


    }

    /**
     * Stores the position in Global.screenID, which the drawer's setCurrentTab reads when the
     * drawer closes. It then builds the fragment for positions 0 to 10 and replaces the
     * container's contents with it.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        Global.screenID = position;

        switch (position) {
            case 0:

                fragment = new Dharitri();
                break;
            case 1:
                fragment = new Sambad();

                break;
            case 2:
                fragment = new Samaya();
                break;
            case 3:
                fragment = new Sanchar();
                break;
            case 4:
                fragment = new OdishaExpress();
                break;
            case 5:
                fragment = new OdishPost();

                break;
            case 6:
                fragment = new Version();
                break;
            case 7:
                fragment = new ShareIt();
                break;
            case 8:
                fragment = new AboutUs();
                break;
            case 9:
                fragment = new HelpCentre();
                break;
            case 10:
                fragment = new RateTheApp();
                break;
        }

        // The field keeps its last value, so the error branch is reached only when no fragment has
        // been created yet.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * When the drawer is open, back closes it instead of leaving the activity; the transition
     * override runs in both cases.
     */
    @Override
    public void onBackPressed() {

        if (mNavigationNavDrawerFragment.isDrawerOpen())
            mNavigationNavDrawerFragment.closeDrawer();
        else
            super.onBackPressed();
        overridePendingTransition(R.anim.from, R.anim.to);
    }


    /**
     * Called through DrawerCallbacks by the drawer fragment with the title to show.
     */
    @Override
    public void onNAvigationDrawerItem(String name) {
        Log.v("Drawer Item", ">>>" + name);
        getSupportActionBar().setTitle(name);
    }

    /**
     * Next and back move the active source's page counter within its range, then ask the fragment
     * to load that page. Refresh reloads the current page. The progress bar replaces the refresh
     * icon until afterPageLoading, or an out-of-range branch, calls stopShowProgress.
     */
    @Override
    public void onClick(View v) {

        pgController = (PageController) fragment;
        switch (v.getId()) {
            case R.id.next:
                refresh_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // Each source has its own upper limit: 20, 22, 16, 16, 16 or 8, in flag order. For
                // example, with the first source at page 19, the counter becomes 20 and page 20
                // loads. At 20, a toast is shown and the refresh icon comes back without any load.
                if (Global.IsDharitri) {
                    if (Global.dharitriCount < 20) {
                        Global.dharitriCount = Global.dharitriCount + 1;
                        pgController.onLoading(Global.dharitriCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more news", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                } else if (Global.IsSambad) {
                    if (Global.sambadCount < 22) {
                        Global.sambadCount = Global.sambadCount + 1;
                        pgController.onLoading(Global.sambadCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more news", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }

                } else if(Global.IsSamaya) {
                    if (Global.samayaCount < 16) {
                        Global.samayaCount = Global.samayaCount + 1;
                        pgController.onLoading(Global.samayaCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more news", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }else if(Global.IsOdishaPost){
                    if (Global.odishaPostCount < 16) {
                        Global.odishaPostCount = Global.odishaPostCount + 1;
                        pgController.onLoading(Global.odishaPostCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more news", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }else if(Global.IsSanchar){
                    if (Global.sancharCount < 16) {
                        Global.sancharCount = Global.sancharCount + 1;
                        pgController.onLoading(Global.sancharCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more news", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }else if(Global.IsOdishaExp){
                    if (Global.odishaExpCount < 8) {
                        Global.odishaExpCount = Global.odishaExpCount + 1;
                        pgController.onLoading(Global.odishaExpCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more news", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }

                // The subtitle is refreshed whether or not the counter changed.
                setPageNumber();
                break;
            // Refresh leaves the counter alone; the progress bar stays up until the fragment
            // reports through afterPageLoading.
            case R.id.refresh:
                refresh_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (Global.IsDharitri) {
                    pgController.onLoading(Global.dharitriCount);
                } else if (Global.IsSambad) {
                    pgController.onLoading(Global.sambadCount);
                } else if (Global.IsSamaya) {
                    pgController.onLoading(Global.samayaCount);
                } else if (Global.IsOdishaPost) {
                    pgController.onLoading(Global.odishaPostCount);
                }else if(Global.IsSanchar){
                    pgController.onLoading(Global.sancharCount);
                }else if(Global.IsOdishaExp){
                    pgController.onLoading(Global.odishaExpCount);
                }
                break;
            // The lower limit is page 1 for every source. For example, a counter of 2 becomes 1
            // and page 1 loads; a counter of 1 shows a toast and restores the refresh icon.
            case R.id.back:
                refresh_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
               if (Global.IsDharitri) {
                    if (Global.dharitriCount > 1) {
                        Global.dharitriCount = Global.dharitriCount - 1;
                        pgController.onLoading(Global.dharitriCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more back", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                } else if (Global.IsSambad) {
                    if (Global.sambadCount > 1) {
                        Global.sambadCount = Global.sambadCount - 1;
                        pgController.onLoading(Global.sambadCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more back", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }

                } else if(Global.IsSamaya) {
                    if (Global.samayaCount > 1) {
                        Global.samayaCount = Global.samayaCount - 1;
                        pgController.onLoading(Global.samayaCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more back", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }else if(Global.IsOdishaPost){
                    if (Global.odishaPostCount > 1) {
                        Global.odishaPostCount = Global.odishaPostCount - 1;
                        pgController.onLoading(Global.odishaPostCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more back", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }else if(Global.IsSanchar){
                    if (Global.sancharCount > 1) {
                        Global.sancharCount = Global.sancharCount - 1;
                        pgController.onLoading(Global.sancharCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more back", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }else if(Global.IsOdishaExp){
                    if (Global.odishaExpCount > 1) {
                        Global.odishaExpCount = Global.odishaExpCount - 1;
                        pgController.onLoading(Global.odishaExpCount);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry ! no more back", Toast.LENGTH_SHORT).show();
                        stopShowProgress();
                    }
                }
                setPageNumber();
                break;
        }
    }


    /**
     * Shows the three paging buttons; the progress bar is not touched here.
     */
    @Override
    public void onButtonVisible() {
        back.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the drawer opens. It hides the buttons and the progress bar, and marks the
     * breaking-news strip as selected.
     */
    @Override
    public void onButtonInVisible() {
        refresh_progress.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        breakingNews.setSelected(true);
    }

    /**
     * Used for screens without paging; it also clears the page subtitle.
     */
    @Override
    public void onButtonInvisibleInOthers() {
        back.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        getSupportActionBar().setSubtitle("");
        refresh_progress.setVisibility(View.GONE);
    }

    /**
     * Puts back the page subtitle from the Global counters.
     */
    @Override
    public void onsetSubtileVisible() {
        setPageNumber();
    }

    @Override
    public void onSetSubtitleInvisible() {
        getSupportActionBar().setSubtitle("");
    }

    /**
     * Called through PageLoadFinished, for example by the drawer fragment when the drawer closes.
     */
    @Override
    public void afterPageLoading() {
        stopShowProgress();

    }

    /**
     * Swaps the progress bar back to the refresh icon; used after a load and when next or back is
     * refused at a limit.
     */
    public void stopShowProgress(){
        refresh_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
    }
}
