/*
 * Shows the installed non-system apps accepted by a scan as a paged grid of launchable icons, four
 * by four per page, inside a ViewFlipper with a page indicator. onCreate starts ScanTask, whose
 * worker-thread call to scanInstalledGames collects GameInfor entries; onGamesLoaded then turns
 * them into the items maps on the UI thread. rebuildPages regenerates every page and tile from
 * items, and runs again on each start, on leaving edit mode and on package broadcasts. Horizontal
 * drags flip pages and a tap launches the app. A one-second press switches to an edit mode where
 * touching a tile opens the system uninstall screen. A PackageReceiver keeps items in step with
 * later installs and removals.
 */
package com.privaria.easyGame.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renrivio.easyplay.EasyPlayService;
import com.privaria.easyGame.database.SelectedListStore;
import com.privaria.easyGame.utils.GameInfor;
import com.privaria.easyGame.utils.IndicatorBarView;
import com.privaria.easyGame.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyGameActivity extends BaseActivity {
    
    private static ProgressDialog loadingDialog = null;
    /**
     * Cancelable spinner shown while the scan runs; cancelling only hides it, the scan keeps
     * going.
     */
    private ProgressDialog scanDialog;
    /**
     * One map per tile, in tile order, keyed "ItemImage", "gameName" and "packageName"; the
     * position in this list is the tile index used by itemViews and the grid layout.
     */
    private ArrayList<HashMap<String, Object>> items =
        new ArrayList<HashMap<String, Object>>();  
    /**
     * Result of the last scan; the package receiver searches it to re-add an app that was
     * installed again.
     */
    public List<GameInfor> gameInfos = null;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private PackageReceiver receiver = null;
    
    private ViewFlipper flipper;
    private RelativeLayout currentPage;
    /**
     * Page to show after a rebuild, refreshed from the flipper after every page flip.
     */
    private int pageIndex = 0;
    
    private IndicatorBarView indicatorBar;
    
    /**
     * Horizontal drag distance in pixels that flips a page; 100 is the value for a 480-pixel-wide
     * screen and is rescaled in onCreate.
     */
    private int flingThreshold = 100;
    
    /**
     * Tile size, gaps and grid offset in pixels for a 480x800 screen; onCreate rescales them for
     * any other size.
     */
    private int itemHeight=130;
    private int itemWidth=103;
                  
    private int verticalGap=8;
    private int horizontalGap=8;
    private int topMargin=90;
    private int leftMargin=20;
            
    
    /**
     * Cleared once a drag has flipped a page, so one gesture flips at most one page and its
     * release does not also launch the app.
     */
    private boolean canSwipe = true;    
    
    private boolean reserved = false;
    private boolean removeMode = false; 
    
    /**
     * Shared by the tile and flipper listeners; both compare the current x against it.
     */
    private int touchDownX = 0;
    
    private Button backButton = null;
    
    /**
     * All three are set up in rebuildPages before any tile exists, because the tile listeners read
     * them.
     */
    private Handler longPressHandler = null;
    private Handler reorderHandler = null;
    private Handler idleHandler = null;
    
    private Runnable longPressRunnable = null;
    
    /**
     * Set when the one-second press fires and turned into editMode on the following release.
     */
    private boolean longPressed = false;
    /**
     * While true, tiles show both overlays and touching a tile requests an uninstall.
     */
    private boolean editMode = false;
    /**
     * Set by the back button during a scan; the scan loop checks it before each package and then
     * closes the activity.
     */
    private boolean finishRequested = false;
    /**
     * True only while scanInstalledGames runs, which tells the back button to defer finishing.
     */
    private boolean scanning = false;
    
    /**
     * Upper bound of the tile-shifting loop in reorderHandler, which moves tiles at positions
     * index to count-2 along.
     */
    public static int count = 0;
    
    /**
     * Tile views indexed by their position in items; rebuildPages makes room for every item.
     */
    public View[] itemViews = new View[100];
    
    private static final int MSG_FINISH = 1;
    
    /**
     * Lets the background scan close the activity from the UI thread.
     */
    private Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            // process incoming messages here
            switch (msg.what) {
                case MSG_FINISH:
                    MyGameActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Called at the end of onCreate, after the scan task has already been started.
     */
    private void showScanDialog(){
        scanDialog = new ProgressDialog(this);
        scanDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        scanDialog.setMessage(this.getResources().getString(MyApplication.getResourceId("string","easygame_mygame_scanning")));
        scanDialog.setIndeterminate(false);
        scanDialog.setCancelable(true);
        scanDialog.show();
    }
    
    private void dismissScanDialog(){
        // The null check covers calls made before showScanDialog has run.
        if( scanDialog != null ){
            scanDialog.dismiss();
        }
    }

    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        this.setContentView(MyApplication.getResourceId("layout", "easygame_mygame"));  
        MyApplication.getInstance().registerActivity(this);
      
      DisplayMetrics dm=new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(dm);
      Log.e("MyGameActvity", "widthpixels ="+dm.widthPixels);
    Log.e("MyGameActvity", "heightPixels ="+dm.heightPixels);
    // Any screen other than 480x800 gets its layout metrics scaled from the 480x800 values.
    if(dm.widthPixels!=480||dm.heightPixels!=800){
        //对行间隔和列间隔做特殊处理
        flingThreshold=dm.widthPixels/4;
          verticalGap = (dm.heightPixels-412)/5;
            horizontalGap = (dm.widthPixels-520)/5;
            topMargin=(dm.widthPixels-520)/5;
            leftMargin=(dm.heightPixels-412)/5;
        // Each metric ends up proportional to the matching screen side; on 720x1280 the threshold
        // is 720*100/480 = 150, a tile is 720*103/480 = 154 by 1280*130/800 = 208, the top offset
        // is 144 and the left offset is 30.
        flingThreshold=dm.widthPixels*100/480;
          itemHeight=dm.heightPixels*130/800;
          itemWidth=dm.widthPixels*103/480;
        verticalGap=dm.heightPixels*8/800;
        horizontalGap = dm.widthPixels*8/480;
        topMargin=dm.heightPixels*90/800;//控制item在屏幕的竖直方向的位置
        leftMargin=dm.widthPixels*20/480;
        
        
    }
    
      backButton = (Button)findViewById(MyApplication.getResourceId("id", "easygame_back_ground_top_back"));
      backButton.setOnClickListener( new View.OnClickListener(){
        public void onClick(View v) {            
            // Finishing mid-scan is deferred: the flag makes the scan loop post MSG_FINISH and
            // stop.
            if( scanning ){
                finishRequested = true;
            }
            else{
                MyGameActivity.this.finish();
            }
        }});
      
      // Must run before onStart, because rebuildPages uses the flipper and indicator bar looked up
      // here.
      this.initIndicatorAndFlipper();
      
      // Scan in background
      ScanTask scanTask = new ScanTask();
        scanTask.execute(new String[0]);
    
      //Setup receiver
      this.registerPackageReceiver();
      
      this.showScanDialog();
    }
    
    protected void onDestroy() {
        dismissScanDialog();
        super.onDestroy();
        // Matches the registration made in registerPackageReceiver during onCreate.
        this.unregisterReceiver(receiver);
    }
    
    
    /**
     * Builds the tile for items[index] and places it in the grid; callers must pass indexes 0, 1,
     * 2 in order, because every 16th index closes the current page and the caller adds the last
     * one.
     */
    public void addItemView(String strGameName, final String strPackageName, final int index){
        Log.e("MyGameActvity", "addListtoMainPage ");
        itemViews[index] = View.inflate(this, MyApplication.getResourceId("layout", "easygame_mygame_view_item"),null);
        
        final ImageView imgMain = (ImageView)itemViews[index].findViewById(MyApplication.getResourceId("id", "easygame_back_ground_bk"));
        imgMain.setBackgroundDrawable(((Drawable)items.get(index).get("ItemImage")));
        
        ImageView imgLongPress = (ImageView)itemViews[index].findViewById(MyApplication.getResourceId("id", "easygame_back_ground_longpress"));
        ImageView imgDelete = (ImageView)itemViews[index].findViewById(MyApplication.getResourceId("id", "easygame_back_ground_delete"));

        TextView tvTitle = (TextView)itemViews[index].findViewById(MyApplication.getResourceId("id", "easygame_game_name"));
        tvTitle.setText( (String)items.get(index).get("gameName") );
        tvTitle.setSelected(true);
        
        // Overlays follow editMode when the tile is built, so the rebuild after leaving edit mode
        // hides them.
        if( editMode ){
            imgLongPress.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
        }
        else{
            imgLongPress.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
        }        
        
        imgMain.setOnTouchListener(new View.OnTouchListener(){  
            public boolean onTouch(View v, MotionEvent event) {  
                if (event.getAction() == MotionEvent.ACTION_DOWN)  
                {  
                    Log.i("MyGameActvity", "imgMain ACTION_DOWN"); 
                    canSwipe = true;
                    touchDownX = (int)event.getX();
                    // Outside edit mode a press arms the long press, which fires after 1000 ms
                    // unless the release or a page flip cancels it first.
                    if( !editMode ){
                        longPressHandler.postDelayed(longPressRunnable, 1000);
                        ImageView imgLongPress = (ImageView)itemViews[index].findViewById(MyApplication.getResourceId("id", "easygame_back_ground_longpress"));
                        imgLongPress.setVisibility(View.VISIBLE);
                    }
                    else{
                        // In edit mode the uninstall screen opens on the press itself, not on the
                        // release.
                        uninstallPackage(index,(String)items.get(index).get("packageName"));
                    }                    
                } 
                else if (event.getAction() == MotionEvent.ACTION_MOVE)  
                {  
                    int touchMoveX = (int)event.getX();  
                    Log.i("MyGameActvity", "imgMain ACTION_MOVE");
                    // A drag to the left by more than the threshold shows the next page, one to
                    // the right the previous; with the 100-pixel default, going from x=300 to
                    // x=190 (a difference of 110) flips forward once.
                    if( touchDownX-touchMoveX>flingThreshold && canSwipe==true ){
                        showNextPage();
                        canSwipe = false;
                    }               
                    if( touchDownX-touchMoveX<-flingThreshold && canSwipe==true ){
                        showPreviousPage();
                        canSwipe = false;
                    }                    
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)  
                {  
                    Log.i("MyGameActvity", "imgMain ACTION_UP");
                    if(true){
                        // Cancels a long press that has not fired yet, so a short tap never enters
                        // edit mode.
                        longPressHandler.removeCallbacks(longPressRunnable);
                        
                        if( !longPressed && !editMode ){
                            imgMain.setBackgroundDrawable(((Drawable)items.get(index).get("ItemImage")));
                        }
                        
                        // canSwipe is still true only if this gesture did not flip a page.
                        if( canSwipe ){
                            if( !longPressed && !editMode ){
                                launchApp( (String)items.get(index).get("packageName") );
                                MyGameActivity.this.overridePendingTransition(
                                    MyApplication.getResourceId("anim","easygame_zoomin"),
                                    MyApplication.getResourceId("anim","easygame_zoomout"));
                            }
                            else if( longPressed ){
                                // The long-press release is the point where edit mode starts;
                                // longPressed is cleared only here.
                                longPressed = false;
                                editMode = true;
                            }
                        }              
                    }
                } 
                // Every event is consumed, so the tile alone handles its gestures.
                return true;  
            }});
                
        
        imgMain.setOnLongClickListener(new View.OnLongClickListener() {  
            public boolean onLongClick(View v) {  
                Log.i("MyGameActvity", "MyGameActvity long click!!!!");
                return false;
            }  
        });
        
        // Tile 16 starts page two, tile 32 page three and so on; the finished page goes into the
        // flipper first.
        if(index!=0 && index%16==0){
            this.flipper.addView(currentPage);
            currentPage=new RelativeLayout(MyGameActivity.this);
            currentPage.removeAllViews();
            LayoutParams layoutParamsAll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            currentPage.setLayoutParams(layoutParamsAll);
        }

        LayoutParams layoutParamsItem = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        // Column is index%4 and row is index%16/4; at 480x800, index 21 lands at left 1*(103+8)+20
        // = 131 and top 1*(130+8)+90 = 228.
        layoutParamsItem.setMargins(index%4*(itemWidth+horizontalGap)+leftMargin, index%16/4*(itemHeight+verticalGap)+topMargin, 0 , 0);
        currentPage.addView(itemViews[index], layoutParamsItem);        
    }
    
    public void dismissLoading(){
        // Dismisses only a dialog that exists and is showing.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    public void initIndicatorAndFlipper(){
        indicatorBar = (IndicatorBarView)findViewById(MyApplication.getResourceId("id", "easygame_indicator_bar_view"));
        indicatorBar.setActivity(this);
        
        flipper = (ViewFlipper)findViewById(MyApplication.getResourceId("id", "easygame_vfMain"));
        
        // Drags on empty page space flip pages with the same threshold and canSwipe rule as the
        // tiles; a release here only logs.
        flipper.setOnTouchListener(new View.OnTouchListener(){  
            public boolean onTouch(View v, MotionEvent event) {  
                if (event.getAction() == MotionEvent.ACTION_DOWN)  
                {  
                    Log.i("MyGameActvity", "flipper ACTION_DOWN");
                    canSwipe = true;
                    
                    touchDownX = (int)event.getX();
                    
                } 
                else if (event.getAction() == MotionEvent.ACTION_MOVE)  
                {  
                    int touchMoveX = (int)event.getX();  
                    
                    Log.i("MyGameActvity", "flipper ACTION_MOVE");
                    if( touchDownX-touchMoveX>flingThreshold && canSwipe==true ){
                        showNextPage();
                        canSwipe = false;
                    }               
                    if( touchDownX-touchMoveX<-flingThreshold && canSwipe==true ){
                        showPreviousPage();
                        canSwipe = false;
                    }                    
                    
                } 
                else if (event.getAction() == MotionEvent.ACTION_UP)  
                {  
                    Log.i("MyGameActvity", "flipper ACTION_UP");
                    if( canSwipe ){
                        Log.i("MyGameActvity", "flipper ACTION_UP isRemoveState ="+removeMode);
                    }
                } 
                return true;  
            }});  

    }
    
    public void updateIndicator(){
        indicatorBar.setFocusedIndex(pageIndex);
    }
    
    @Override
    public void onStart() {
        Log.e("MyGameActvity", "onStart");
        
        this.rebuildPages();        
        // Runs on every start, so returning from a launched app or the uninstall screen redraws
        // the grid; before the scan ends items is empty and a single empty page is shown.
        this.updateIndicatorState();
        super.onStart();
    } 
    
    private void updateIndicatorState(){
        // The indicator gets one mark per page and focuses the page on screen.
        indicatorBar.setLevel( flipper.getChildCount() );
        indicatorBar.setFocusedIndex( flipper.getDisplayedChild() );  
    }
    
    public void showNextPage(){          
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, MyApplication.getResourceId("anim","easygame_push_left_in")));   
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, MyApplication.getResourceId("anim","easygame_push_left_out")));  
        // ViewFlipper wraps around, so the next page after the last is the first.
        flipper.showNext();    
        pageIndex = flipper.getDisplayedChild();
        this.updateIndicator();
    }   

    public void showPreviousPage(){   
        
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, MyApplication.getResourceId("anim","easygame_push_right_in")));   
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, MyApplication.getResourceId("anim","easygame_push_right_out")));  
        // Going back from the first page wraps to the last.
        flipper.showPrevious();
        pageIndex = flipper.getDisplayedChild();
        this.updateIndicator();
    }
    
    /**
     * Runs on the UI thread from the long-press Runnable; vibrates for 50 ms and shows both
     * overlays on every tile.
     */
    public void showDeleteButtons(){        
        vibrate(50);
        // The cap matches the size of itemViews.
        for( int i=0; i< items.size() && i<itemViews.length; i++ ){
            ImageView imgLongPress = (ImageView)itemViews[i].findViewById(MyApplication.getResourceId("id", "easygame_back_ground_longpress"));
            imgLongPress.setVisibility(View.VISIBLE);

            ImageView imgDelete = (ImageView)itemViews[i].findViewById(MyApplication.getResourceId("id", "easygame_back_ground_delete"));
            imgDelete.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Rebuilds all pages and tiles from items, recreating the handlers first because the tile
     * listeners use them.
     */
    private void rebuildPages(){        
        Log.e("MyGameActvity", "generateTopList");
              
        longPressHandler = new Handler();
        longPressRunnable=new Runnable(){
            public void run(){                  
                Log.i("MyGameActvity", "MyGameActvity generateTopList");
                
                longPressed = true;
                showDeleteButtons();
                
                // Drops any further queued copy of this Runnable.
                longPressHandler.removeCallbacks(longPressRunnable);
            } 
        };
        

      // Message 0 with arg1 = removed index slides each following tile into its predecessor's
      // slot.
      reorderHandler = new Handler() {
            public void handleMessage(Message msg) 
            {   
                switch(msg.what)
                {
                    case 0:       
                        int index = msg.arg1;
                        for(int i=index; i<count-1; ++i){
                            int originalLeft = itemViews[i].getLeft();
                            int originalTop = itemViews[i].getTop();
                            int destLeft = itemViews[i+1].getLeft();
                            int destTop = itemViews[i+1].getTop();
                            // Hides the view still held for the removed position; items has
                            // already been shortened, but itemViews is only refreshed by the
                            // rebuild.
                            itemViews[index].setVisibility(View.GONE);
                            // The tile is laid out at the earlier slot but animated from its old
                            // spot back to zero offset; moving from left 131 to left 20 starts the
                            // animation 111 pixels to the right.
                            TranslateAnimation anim = new TranslateAnimation(
                                    destLeft-originalLeft, 0, 
                                    destTop-originalTop,0 );

                            anim.setDuration(500);
                            // Keeps the end state of the 500 ms animation until the rebuild that
                            // animateRemove schedules.
                            anim.setFillAfter(true);          
                            itemViews[i+1].startAnimation(anim);
                            
                            LayoutParams layoutParamsItem = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                            layoutParamsItem.setMargins(originalLeft, originalTop, 0 , 0);
                            itemViews[i+1].setLayoutParams(layoutParamsItem);      
                        }
                        flipper.invalidate();
                        break;
                }
                super.handleMessage(msg);
            }
        };  
        
        
        // Every rebuild starts from an empty flipper; views from earlier builds are dropped.
        flipper.removeAllViews();
        currentPage=new RelativeLayout(MyGameActivity.this);
        currentPage.removeAllViews();
        
        LayoutParams layoutParamsAll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        currentPage.setLayoutParams(layoutParamsAll);  
        
        if (items.size() > itemViews.length) {
            itemViews = new View[items.size()];
        }
        for( int i=0; i< items.size(); i++ ){
            addItemView((String)items.get(i).get("gameName"), 
                    (String)items.get(i).get("packageName"), i);
        }
        // The last page is added after the loop, so at least one page exists even with no items.
        flipper.addView(currentPage);
        flipper.setInAnimation(null);
        flipper.setOutAnimation(null);
        
        Log.i("MyGameActvity", "mCurrentFliperPage is " + pageIndex);
        // If the page count shrank and pageIndex is past the end, ViewFlipper falls back to the
        // first page.
        flipper.setDisplayedChild(pageIndex);
        updateIndicatorState();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
    	boolean handled;
        if ((event).getRepeatCount() == 0) {
            switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // In edit mode the first key-down of any key only leaves edit mode and redraws, so
                // the back key does not close the activity; repeats and key-ups go to the default
                // handling.
                if( editMode ){
                    exitEditMode();
                    rebuildPages();
                    handled = true;
                }
                else{
                	handled = super.dispatchKeyEvent(event);
                }
                break;
            default:
            	handled = super.dispatchKeyEvent(event);
            }
        }
        else{
        	handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
    
    public void vibrate(int interval) {
        Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vib.vibrate(interval);
    }
    
    public void exitEditMode(){
        editMode = false;
    }
       
    /**
     * Runs on the ScanTask worker thread; for each installed non-system package it decides through
     * the SelectedListStore and EasyPlayService whether to show it, and records the decision in
     * the store.
     */
    public List<GameInfor> scanInstalledGames() {
        List<GameInfor> gameInfos = new ArrayList<GameInfor>();
        PackageManager packageManager = this.getPackageManager();
        // While true the back button defers finishing to this loop.
        scanning = true;
        List<PackageInfo> packages = packageManager.getInstalledPackages(0); 
            // The whole loop holds GameHelper.lock, so other code synchronizing on that lock waits
            // for the scan.
            synchronized( GameHelper.lock ){
                for(int i=0; i<packages.size(); i++){
                    PackageInfo packageInfo = packages.get(i);
                    // A pending back press posts MSG_FINISH so finish runs on the UI thread, then
                    // ends the scan with what was found so far.
                    if( finishRequested ){
                        Message msg = new Message();
                        msg.what = MSG_FINISH;
                        Log.d("MyGameActvity", ""+msg.what);
                        finishHandler.sendMessage(msg);
                        break;
                    }
                    // System apps are skipped before the store is opened.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }

                    //bis是否可以玩的游戏，
                     SelectedListStore gameSQLite=new SelectedListStore(this);
                     // A new store is opened for each package and closed on every branch below.
                     gameSQLite.open();
                     boolean bis = gameSQLite.isGameDownloaded(packageInfo.packageName);
                     Log.e("mygame", "bis ="+bis);
                     
                     // Packages the store marks as downloaded are added directly, without asking
                     // EasyPlayService.
                     if(bis==false){
                    	 // A stored name ending in "NO" marks a package already rejected, and it
                    	 // is skipped without a new lookup.
                    	 if(gameSQLite.getGameName(packageInfo.packageName) == null || (gameSQLite.getGameName(packageInfo.packageName)!=null&&!gameSQLite.getGameName(packageInfo.packageName).endsWith("NO"))){
	                         try{
	                        	EasyPlayService play=EasyPlayService.getEasyPlayService();
	            				String strGameName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
	            				
	            				String strPackageName = packageInfo.packageName;
	            				boolean included = play.isAppInclude(packageInfo.packageName);
	    						// Accepted packages are stored under their label and shown;
	    						// rejected ones are stored under the name "NO".
	    						if (included) {
	    							GameInfor gameInfo = new GameInfor();
	    							gameInfo.SetGameName(strGameName);
	    							gameInfo.SetPackageName(strPackageName);
	    							Log.v("MyGameActvity", "strGameName =" + strGameName);
	    							Log.v("MyGameActvity", "strPackageName =" + strPackageName);
	
	    							gameInfos.add(gameInfo);
	                                gameSQLite.insertDownload(strGameName, strPackageName);
	    						} else {
	    							gameSQLite.insertDownload("NO", strPackageName);
	    						}
	                        } 
	            			catch(Exception e){
	            			    e.printStackTrace();  
	            			    Log.e("MyGameActvity", "error = " + e.toString());
	            			}
	                        finally{
	            	        	Log.d("MyGameActvity", "finally");
	            	        	gameSQLite.close();
	            	        }
                        }
                    	 else{
                    		 gameSQLite.close();
                    	 }
                     }
                     else{
                    	 GameInfor gameInfo = new GameInfor();
 						 String strGameName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
 						 String strPackageName = packageInfo.packageName;
 						 
 						gameInfo.SetGameName(strGameName);
						gameInfo.SetPackageName(strPackageName);
						Log.v("MyGameActvity", "strGameName =" + strGameName);
						Log.v("MyGameActvity", "strPackageName =" + strPackageName);

						gameInfos.add(gameInfo);
                        
                        gameSQLite.close();
                     }
                }  
            }

        // Reached both at the normal end and after a break on finishRequested.
        scanning = false;
        return gameInfos;
    }
       
    /**
     * Runs on the UI thread after the scan; it appends one map per game to items, in scan order,
     * and then rebuilds the pages.
     */
    private void onGamesLoaded( List<GameInfor> scannedGames ){
        gameInfos = scannedGames;        
        dismissScanDialog();
        Iterator<GameInfor> iterator = gameInfos.iterator();  
        while (iterator.hasNext()) {  
            GameInfor gameInfo = iterator.next();  
            String strPackageName=gameInfo.GetPackageName();
            String gameName = gameInfo.GetGameName();
            Log.i("MyGameActvity","strName is "+gameName);
            HashMap<String, Object>map = new HashMap<String, Object>();  
            // If the icon cannot be found the map has no "ItemImage", and the tile is built with a
            // null background.
            try {
                map.put("ItemImage", this.getPackageManager().getApplicationIcon(strPackageName));
            } catch (NameNotFoundException e) {
                Log.d("veeSetGameIcon", e.getMessage());
            }
            
            map.put("gameName", gameName);               
            map.put("packageName", strPackageName);
            items.add(map);  
        } 
        // init the gamelist content
        rebuildPages();                
    }

    /**
     * Starts the slide of the tiles after index, then rebuilds 510 ms later, just after the 500 ms
     * animation ends.
     */
    protected void animateRemove(int index)
    {
        Message msg = new Message();
        msg.arg1 = index;
        msg.what = 0;
        reorderHandler.sendMessage(msg);
        
        new Handler().postDelayed(new Runnable() {  
            public void run() {
                rebuildPages();                
            }  
        }, 510);
    }

    /**
     * Only opens the system uninstall screen; the tile goes away when the PACKAGE_REMOVED
     * broadcast reaches the receiver.
     */
    protected void uninstallPackage( int index, String strPackageName )
    {
        Uri uri = Uri.parse("package:" + strPackageName);  
        Intent deleteIntent = new Intent(Intent.ACTION_DELETE,uri);  
        this.startActivity(deleteIntent);
    }
    private void registerPackageReceiver(){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);    
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);    
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);    
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);    
        // Package broadcasts carry a "package:" URI, so without this scheme the filter matches
        // none of them.
        intentFilter.addDataScheme("package");           
        receiver = new PackageReceiver();  
        registerReceiver(receiver,intentFilter); 
    }
        
    /**
     * Runs on the main thread and edits items and the pages directly: re-adds a scanned app on
     * install and removes its tile on uninstall; other actions have no effect.
     */
    private class PackageReceiver extends BroadcastReceiver{    
        @Override    
        public void onReceive(Context context,Intent intent){    
            String action = intent.getAction();  
            // Strips the 8-character "package:" prefix, leaving the package name.
            String packageName = intent.getDataString().substring(8);  
        if(Intent.ACTION_PACKAGE_REPLACED.equals(action)){    
                Log.i("MyGameActvity", "ACTION_PACKAGE_REPLACED");
            }else if(Intent.ACTION_PACKAGE_ADDED.equals(action)){             
                Log.i("vee_receive", packageName);
                
                // An app that already has a tile is not added twice.
                for( int i=0; i<items.size(); i++){
                    if(items.get(i).get("packageName").equals(packageName)){
                                                    
                        return;
                    }
                }
                // Only packages found by the scan are re-added, so a new install that was never
                // scanned is not shown; before the scan ends there are none.
                if (gameInfos == null) {
                    return;
                }
                Iterator<GameInfor> iterator = gameInfos.iterator();  
                while (iterator.hasNext()) {  
                    GameInfor gameInfo = iterator.next();  
                    String strPackageName=gameInfo.GetPackageName();
                    // Each matching scan entry is appended as a new tile and the pages are
                    // rebuilt.
                    if( strPackageName.equals(packageName)){
                        HashMap<String, Object>map = new HashMap<String, Object>();  
                        String gameName = gameInfo.GetGameName();
                        try {
                            map.put("ItemImage", MyGameActivity.this.getPackageManager().getApplicationIcon(strPackageName));
                        } catch (NameNotFoundException e) {
                            Log.d("veeSetGameIcon", e.getMessage());
                        }
                        
                        map.put("gameName", gameName);               
                        map.put("packageName", strPackageName);
                        items.add(map);  
                        rebuildPages();                
                    }
                }                
            }else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){ 
                
                // Removes only the first tile with this package and animates the following tiles
                // into place.
                for( int i=0; i<items.size(); i++){
                    if(items.get(i).get("packageName").equals(packageName)){
                        items.remove(i);                        
                        animateRemove(i);
                        return;
                    }
                }
            }             
        }    
    } 
        
    /**
     * Starts the first activity the package manager lists for ACTION_MAIN in this package; a
     * package that is no longer installed is only logged.
     */
    private void launchApp(String packageName){
        PackageInfo packageInfo;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN,null);
            resolveIntent.setPackage(packageInfo.packageName);   
            PackageManager pManager = this.getPackageManager();   
            List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent,0);   
                
            ResolveInfo ri = apps.iterator().next();   
            if (ri != null ) {   
                String activityPackage = ri.activityInfo.packageName; 
                String className = ri.activityInfo.name; 

                Intent intent = new Intent(Intent.ACTION_MAIN); 
                ComponentName cn = new ComponentName(activityPackage, className); 
                intent.setComponent(cn); 
                this.startActivity(intent); 
            } 
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }   
    
    /**
     * Raw AsyncTask: doInBackground runs the scan on a worker thread and onPostExecute hands the
     * result to the UI thread.
     */
    class ScanTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // onCreate passes an empty String[] as the whole varargs array, so this cast succeeds.
            return scanInBackground((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onScanFinished((List<GameInfor>)result);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            onProgress((Integer[])values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        protected List<GameInfor> scanInBackground( String... params ){
            return scanInstalledGames();
        }
        
        protected void onProgress( Integer... progress ){
            super.onProgressUpdate(progress);
        }
        
        /**
         * A non-null result is loaded into the grid on the UI thread.
         */
        protected void onScanFinished( List<GameInfor> gameInfors ){
            dismissLoading();
            if( gameInfors != null ){
                onGamesLoaded(gameInfors);
                super.onPostExecute(gameInfors);
            }
        }
    }   
}
