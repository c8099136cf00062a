/*
 * Shows one video's details from intent extras above three tabs for downloads, comments and
 * related videos. onCreate fills the artwork, title, description, date, view count and uploader,
 * adds click listeners to the artwork and the uploader name, and builds each tab from an intent
 * that forwards some of this activity's extras. The description is hidden in landscape, at start
 * from the display rotation and later from orientation changes, which also hide and show the ad.
 */
package com.seldaren.android.jetVD2;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.ads.AdView;
import com.seldaren.Utils.ImageLoader;

public class more_info_tab extends TabActivity{
	  private ImageLoader imageLoader;
	  protected ImageView artworkView;
	  private TextView albumView;
	  private TextView descriptionView;
	  private AdView adView;
	  private TextView descriptionLabel;
	  /**
	   * Package-visible like uploader, so classes in this package that hold this activity can
	   * reach it.
	   */
	  String mp4High;
	  
	  private String selectedTitle;
	  private String selectedImage;
	  private String selectedDescription;
	  String uploader;
	  private int viewCount;
	  private String videoId;
	  private String dateAdded;

  //方向の変化を監視する
  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape hides the ad and the description; portrait shows each again only if it is GONE.
    // The null checks cover views absent from the layout or not yet assigned.
    switch (newConfig.orientation) {
    case Configuration.ORIENTATION_LANDSCAPE:
      if (this.adView != null) {
        this.adView.setVisibility(View.GONE);
      }
      if (this.descriptionLabel != null) {
        // descriptionLabel is found by the same R.id.description as descriptionView, so this hides
        // the description text itself.
        this.descriptionLabel.setVisibility(View.GONE);
      }
      break;
    case Configuration.ORIENTATION_PORTRAIT:
      if (this.adView != null) {
        if(this.adView.getVisibility() == View.GONE){
          this.adView.setVisibility(View.VISIBLE);
        }
      }
      if (this.descriptionLabel != null) {
        if(this.descriptionLabel.getVisibility() == View.GONE){
          this.descriptionLabel.setVisibility(View.VISIBLE);
        }
      }
      break;
    }
  }
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Requested before setContentView, which Android requires for window features.
	    this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);		
		 setContentView(R.layout.more_info);
	    

      
	    final Intent intent = this.getIntent();
      this.selectedImage = intent.getStringExtra("selectedVideoImage");       
      this.selectedTitle = intent.getStringExtra("selectedVideoTitle");
      this.selectedDescription =
          intent.getStringExtra("selectedVideoDescription");
      this.videoId = intent.getStringExtra("videoID");
      this.uploader = intent.getStringExtra("uploader");
      this.dateAdded = intent.getStringExtra("dateadded");
      this.viewCount = intent.getIntExtra("getviewcount",0);
      this.mp4High = intent.getStringExtra("mp4high");
      
      // Null becomes an empty string before it reaches the image loader.
      if(this.selectedImage == null) this.selectedImage = "";
      
      this.artworkView = (ImageView)findViewById(R.id.artwork);
      this.artworkView.setOnClickListener(new ViewVideoClickListener(this));
	  
	      this.imageLoader = new ImageLoader();
	      
	      // loadDrawable gets the image URL and an InfoImageCallback bound to this activity;
	      // whatever it returns right away is shown at once.
	      final Drawable cachedImage = this.imageLoader.loadDrawable(this.selectedImage, new InfoImageCallback(this));
	      this.artworkView.setImageDrawable(cachedImage);
	      
	      //再生アイコンの表示制御
        final ImageView playOnImg = (ImageView) findViewById(R.id.play_on_image);
        if (this.mp4High == null) {
          // The play icon only shows when an mp4high URL was passed.
          playOnImg.setVisibility(View.GONE);
        } 
        
        // album name textView
        this.albumView = (TextView)findViewById(R.id.album);
        this.albumView.setText(this.selectedTitle);
        
        // description textView
        this.descriptionView = (TextView)findViewById(R.id.description);
        this.descriptionView.setText(this.selectedDescription);

        final TextView date_view = (TextView)findViewById(R.id.date_added);
        final TextView views_label_view = (TextView)findViewById(R.id.bottomtext);
        // A viewCount of 1234 reads "1234 views", and a missing extra reads "0 views"; the null
        // checks skip views absent from this layout.
        if(views_label_view != null)views_label_view.setText(Integer.toString(this.viewCount) + " views");
        if(date_view != null) date_view.setText(this.dateAdded);
        
      final TextView ownerTextView = (TextView) findViewById(R.id.owner);
      if (ownerTextView != null) {
        ownerTextView.setText(this.uploader);
        // The uploader name is tappable, through a listener given this activity.
        ownerTextView.setOnClickListener(new RelatedSearchClickListener(this));
      }
  
	    final Resources resources = this.getResources();
	    final TabHost tabHost = this.getTabHost();	  

			// Each tab's content is an activity started from one of the intents built below.
			TabSpec spec1 = tabHost.newTabSpec("downloads")
			.setIndicator(this.getString(R.string.Tab1_Text_Options), resources.getDrawable(R.drawable.ic_download))	    
				.setContent(this.getDLIntent());
			tabHost.addTab(spec1);

			TabSpec spec2 = tabHost.newTabSpec("comments")
			.setIndicator(this.getString(R.string.Tab2_Text_Comments), resources.getDrawable(R.drawable.ic_comment))
				.setContent(this.getCommentIntent());
			tabHost.addTab(spec2);
			
			TabSpec spec3 = tabHost.newTabSpec("related")	    
	    		.setIndicator(this.getString(R.string.Tab3_Text_RelatedVideo), resources.getDrawable(R.drawable.related_info))
			.setContent(this.getRelatedList());
			tabHost.addTab(spec3);
		
				// Opens on the downloads tab; the tab change listener is set afterwards, so this
				// selection does not reach it.
				tabHost.setCurrentTab( 0 );
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        
        this.adView = (AdView) findViewById(R.id.ad);
        
        final WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // getOrientation reports the screen rotation, so rotations of 90 and 270 degrees count as
        // landscape here.
        final int orientation = manager.getDefaultDisplay().getOrientation();
        this.descriptionLabel = (TextView) findViewById(R.id.description);	
        // onConfigurationChanged runs only on later changes, so the starting orientation is
        // handled here.
        if((orientation == Surface.ROTATION_270) || (orientation == Surface.ROTATION_90)){//landscape
          this.descriptionLabel.setVisibility(View.GONE);
        }
      }
  		
  /**
   * Copies the download URLs and video details from this activity's intent; absent string extras
   * are passed on as null, and view count and rating as 0.
   */
  private Intent getDLIntent(){
		 final Intent intent = this.getIntent();
	     final Intent spec1If = new Intent().setClass(this, jetToyDownloadList.class);
	     spec1If.putExtra("3gplow", intent.getStringExtra("3gplow"));
	     spec1If.putExtra("3gpmed", intent.getStringExtra("3gpmed") );
	    spec1If.putExtra("3gphigh", intent.getStringExtra("3gphigh") );
	     spec1If.putExtra("flvlow", intent.getStringExtra("flvlow") );
	    spec1If.putExtra("flvmed", intent.getStringExtra("flvmed") );
	     spec1If.putExtra("mp4high", intent.getStringExtra("mp4high") );
	     spec1If.putExtra("mp4hd", intent.getStringExtra("mp4hd") );
	     spec1If.putExtra("mp4hd2", intent.getStringExtra("mp4hd2") );
	     spec1If.putExtra("selectedVideoImage", intent.getStringExtra("selectedVideoImage") );
	     spec1If.putExtra("selectedVideoTitle", intent.getStringExtra("selectedVideoTitle") );
	      spec1If.putExtra("selectedVideoDescription", intent.getStringExtra("selectedVideoDescription") );
	      spec1If.putExtra("uploader", intent.getStringExtra("uploader") );
	      spec1If.putExtra("dateadded", intent.getStringExtra("dateadded") );
	     spec1If.putExtra("getviewcount", intent.getIntExtra("getviewcount",0) );
	     spec1If.putExtra("getrating", intent.getFloatExtra("getrating",0) );
	      spec1If.putExtra("videoID", intent.getStringExtra("videoID") );
			return spec1If;
		}
		
		/**
		 * The comment list receives only the video ID.
		 */
		private Intent getCommentIntent(){
			 final Intent intent = this.getIntent();		 
		     final Intent spec2If = new Intent().setClass(this, CommentListActivity.class);
				spec2If.putExtra("videoID", intent.getStringExtra("videoID") );
			return spec2If;
		}
		
		/**
		 * The related list receives only searchword_plus_option, which jetToyRelatedVideoList
		 * reads as its search word; an absent extra is passed on as null.
		 */
		private Intent getRelatedList(){
			 final Intent intent = this.getIntent();
		     final Intent spec3If = new Intent().setClass(this, jetToyRelatedVideoList.class);

		        spec3If.putExtra("searchword_plus_option", intent.getStringExtra("searchword_plus_option") );
	      return spec3If;
	
		}		
}
