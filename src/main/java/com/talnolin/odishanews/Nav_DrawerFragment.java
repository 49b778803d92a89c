/*
 * Shows the side menu as a vertical RecyclerView of eleven items. In onAttach it takes the hosting
 * activity as the drawer, toolbar, subtitle and page-load callbacks. The activity must call setup
 * after this fragment's view exists. setup selects the initial item and installs an
 * ActionBarDrawerToggle: opening the drawer hides the paging buttons and subtitle, and closing it
 * restores the title and buttons according to Global.screenID. Taps come back from the adapter
 * into onNavigationDrawerItemSelected, which closes the drawer and forwards the position to the
 * activity, where the content fragment is swapped.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Nav_DrawerFragment extends Fragment implements DrawerCallbacks {

    /**
     * Index of the last selected menu item, written by setup and selectItem.
     */
    private int mCurrentSelectedPosition;
    private RecyclerView mDrawerList;
    private View mFragmentContainerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerCallbacks mCallbacks;
    private ToolbarController tbController;
    private SubTitleCOntroller sbController;
    private PageLoadFinished pagefinshed;

    public Nav_DrawerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerList = (RecyclerView) view.findViewById(R.id.drawerList);
        LinearLayoutManager layoutManager =    new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(layoutManager);
        mDrawerList.setHasFixedSize(true);
        // The menu order here must match the position switches in the activity and in
        // setCurrentTab.
        List<NavigationItem> navigationItems = getMenu();
        Nav_adapter adapter =   new Nav_adapter(navigationItems);
        // The adapter reports taps back to this fragment, which routes them through selectItem.
        adapter.setNavigationDrawerCallbacks(this);
        mDrawerList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.abc_list_divider_mtrl_alpha)));
        mDrawerList.setAdapter(adapter);


        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // this function is getting call on creation of the drawer
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // All four casts are tried in one block, so an activity that lacks any one of the
        // interfaces gets the same rethrown message.
        try {
            mCallbacks = (DrawerCallbacks)   activity;
            tbController = (ToolbarController)activity;
            sbController = (SubTitleCOntroller)activity;
            pagefinshed = (PageLoadFinished)activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity must implement DrawerCallbacks.");
        }

    }

    /**
     * mDrawerLayout is assigned only after selectItem runs, so on the first call selectItem skips
     * closing the drawer, but it still notifies the activity.
     */
    public void  setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, int selectItem)
    {
        mCurrentSelectedPosition = selectItem;
        selectItem(mCurrentSelectedPosition);
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity() , mDrawerLayout , toolbar,  R.string.drawer_open , R.string.drawer_close){

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                //set the current tab here .
                pagefinshed.afterPageLoading();
                if(mCallbacks != null)
                    setCurrentTab();
                if(!isAdded())
                {
                    return;
                }
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // On open, a fixed app title replaces the source title, the subtitle is cleared
                // and all paging buttons are hidden.
                if(mCallbacks != null)
                    mCallbacks.onNAvigationDrawerItem("Odisha News (\u0b13\u0b21\u0b3f\u0b36\u0b3e)");
                sbController.onSetSubtitleInvisible();
                tbController.onButtonInVisible();
                if(!isAdded())
                {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

        };

        // syncState is posted so it runs after the drawer layout has been laid out, and the toggle
        // icon matches the drawer's real state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });

        // Registers the toggle so it receives the open and close events that drive the handlers
        // above.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    public void openDrawer(){
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public  void closeDrawer(){
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mCallbacks makes the close handler skip setCurrentTab after detach; the other
        // three controllers stay set.
        mCallbacks =  null;
    }

    /**
     * Sets the title for Global.screenID. Positions 1 to 5 always show the buttons and subtitle,
     * and position 0 shows them only when Global.IsDharitriItemSelected is true. For example, 3
     * shows them, while 7 calls onButtonInvisibleInOthers.
     */
    public void setCurrentTab(){

        switch (Global.screenID){
            case 0:
                mCallbacks.onNAvigationDrawerItem("Dharitri (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 1:
                mCallbacks.onNAvigationDrawerItem("Sambad (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 2:
                mCallbacks.onNAvigationDrawerItem("Samaya (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 3:
                mCallbacks.onNAvigationDrawerItem("Sanchar (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 4:
                mCallbacks.onNAvigationDrawerItem("Odisha Express (\u0b13\u0b5c\u0b3f\u0b06)");
                break;
            case 5:
                mCallbacks.onNAvigationDrawerItem("Odisha Post (English) ");
                break;
            case 6:
                mCallbacks.onNAvigationDrawerItem("Version");
                break;
            case 7:
                mCallbacks.onNAvigationDrawerItem("Share it");
                break;
            case 8:
                mCallbacks.onNAvigationDrawerItem("About Us");
                break;
            case 9:
                mCallbacks.onNAvigationDrawerItem("Contact Us");
                break;
            case 10:
                mCallbacks.onNAvigationDrawerItem("Rate the app");
                break;
        }
        Log.v("Screen ID", (Global.screenID + ""));

        if(Global.screenID != 0 && Global.screenID != 6
                && Global.screenID != 7 && Global.screenID != 8
                && Global.screenID != 9 && Global.screenID != 10)
        {
            tbController.onButtonVisible();
            sbController.onsetSubtileVisible();
        }
        else if (Global.screenID == 0 && Global.IsDharitriItemSelected){
            tbController.onButtonVisible();
            sbController.onsetSubtileVisible();
        }
        else{
            tbController.onButtonInvisibleInOthers();
        }
    }

    /**
     * Builds eleven entries: the first six share one icon and the last five another; positions 0
     * to 10 follow this order.
     */
    public List<NavigationItem> getMenu()
    {
        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem("Dharitri (\u0b13\u0b5c\u0b3f\u0b06) ", getResources().getDrawable(R.drawable.news_logo)));
        items.add(new NavigationItem("Sambad (\u0b13\u0b5c\u0b3f\u0b06) " , getResources().getDrawable(R.drawable.news_logo)));
        items.add(new NavigationItem("Samaya (\u0b13\u0b5c\u0b3f\u0b06) ", getResources().getDrawable(R.drawable.news_logo)));
        items.add(new NavigationItem("Sanchar (\u0b13\u0b5c\u0b3f\u0b06) ", getResources().getDrawable(R.drawable.news_logo)));
        items.add(new NavigationItem("Odisha Express (\u0b13\u0b5c\u0b3f\u0b06) ", getResources().getDrawable(R.drawable.news_logo)));
        items.add(new NavigationItem("Odisha Post (English) ", getResources().getDrawable(R.drawable.news_logo)));
        items.add(new NavigationItem("Version ", getResources().getDrawable(R.drawable.abc_btn_radio_material)));
        items.add(new NavigationItem("Share it ", getResources().getDrawable(R.drawable.abc_btn_radio_material)));
        items.add(new NavigationItem("About Us ", getResources().getDrawable(R.drawable.abc_btn_radio_material)));
        items.add(new NavigationItem("Contact Us ", getResources().getDrawable(R.drawable.abc_btn_radio_material)));
        items.add(new NavigationItem("Rate the app ", getResources().getDrawable(R.drawable.abc_btn_radio_material)));
        return items;
    }

    /**
     * Closes the drawer only once setup has assigned a layout, then notifies the activity, then
     * highlights the row. mDrawerList must already exist, so this must not run before
     * onCreateView.
     */
    void selectItem(int position)
    {
        mCurrentSelectedPosition = position;
        if(mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        if(mCallbacks != null)
            mCallbacks.onNavigationDrawerItemSelected(position);
        ((Nav_adapter)mDrawerList.getAdapter()).selectPosition(position);
    }

    /**
     * Returns false before setup has assigned a drawer layout.
     */
    public boolean isDrawerOpen(){
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);

    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    /**
     * Forwards the title to the activity; this relies on mCallbacks, which onDetach clears.
     */
    @Override
    public void onNAvigationDrawerItem(String name) {
        mCallbacks.onNAvigationDrawerItem(name);
    }
}
