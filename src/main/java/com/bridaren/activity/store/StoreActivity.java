/*
 * Hosts a five-tab store screen. onCreate inflates the layout, reads an optional starting tab
 * index from the launch intent, fills a ViewPager with five StorePageFragment pages, links the
 * SmartTabLayout to that pager, and then either hides the banner container or asks
 * BannerAdManager2 to fill it. Callers open it through Companion.start, which stores the tab index
 * under the STORE_ITEM_NUM key that onCreate reads back.
 */
package com.bridaren.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bridaren.activity.FullscreenActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AdStatusHelper;
import unnamed.BannerAdManager2;
import unnamed.StorePageFragment;

public final class StoreActivity extends FullscreenActivity {
   public static final Companion Companion;
   @NotNull
   public static final String EXTRA_ITEM_NUM;
   /**
    * Tab index to show first. It keeps its field default of 0, the first page, when the intent
    * carries no STORE_ITEM_NUM extra.
    */
   public int selectedItem;
   public HashMap viewCache;

   static {
      Companion = new Companion();
      EXTRA_ITEM_NUM = "STORE_ITEM_NUM";
   }

   public static final String getExtraItemNum() {
      return EXTRA_ITEM_NUM;
   }

   // Looks views up by id once and caches the result
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // The int id is boxed to serve as the map key. A lookup that finds nothing stores null, so
      // that id is searched again on every later call instead of being served from the cache.
      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.zaltevan.activity.R.layout.activity_piclayout_store);
      // The index is read only when the extra is present, so selectedItem otherwise stays at 0.
      if (this.getIntent() != null && this.getIntent().hasExtra(EXTRA_ITEM_NUM)) {
         this.selectedItem = this.getIntent().getIntExtra(EXTRA_ITEM_NUM, 0);
      }

      ((ImageButton)this.findCachedView(com.zaltevan.activity.R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            StoreActivity.this.finish();
         }
      });
      FragmentManager fragmentManager = this.getFragmentHostManager();
      // The tab order fixes what each index means: 0 sticker_new, 1 filter_new, 2 bg_new, 3 the
      // literal title PIP, 4 font_new. So start(activity, 3, code) opens the PIP page. All five
      // pages use the same fragment class.
      FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this).add(org.wysaid.library.R.string.sticker_new, StorePageFragment.class).add(org.wysaid.library.R.string.filter_new, StorePageFragment.class).add(org.wysaid.library.R.string.bg_new, StorePageFragment.class).add("PIP", StorePageFragment.class).add(org.wysaid.library.R.string.font_new, StorePageFragment.class).create());
      ViewPager viewPager = (ViewPager)this.findCachedView(com.zaltevan.activity.R.id.viewpager);
      viewPager.setAdapter(adapter);
      // Only values below 5 select a tab. Any other value leaves the pager on its first page.
      if (this.selectedItem < 5) {
         viewPager.setCurrentItem(this.selectedItem);
      }

      ((SmartTabLayout)this.findCachedView(com.zaltevan.activity.R.id.viewpagertab)).setViewPager(viewPager);
      // When AdStatusHelper.isPurchased reports true, the container is hidden. Otherwise the
      // banner manager singleton loads an ad into it.
      if (AdStatusHelper.isPurchased(this)) {
         FrameLayout bannerContainer = (FrameLayout)this.findCachedView(com.zaltevan.activity.R.id.adbannercontainer);
         // The hidden banner also gives up its space in the layout.
         bannerContainer.setVisibility(View.GONE);
      } else {
         BannerAdManager2.getInstance().loadBanner(this, (FrameLayout)this.findCachedView(com.zaltevan.activity.R.id.adbannercontainer));
      }

   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   public static final class Companion {
      public Companion() {
      }

      @NotNull
      public final String getExtraKey() {
         return StoreActivity.getExtraItemNum();
      }

      /**
       * Opens the store for a result, so requestCode comes back to the caller's onActivityResult.
       * itemNum picks the first tab to show, from 0 to 4, and a value of 5 or more leaves the
       * first tab showing.
       */
      public final void start(@NotNull Activity activity, int itemNum, int requestCode) {
         Intent intent = new Intent(activity, StoreActivity.class);
         intent.putExtra(this.getExtraKey(), itemNum);
         activity.startActivityForResult(intent, requestCode);
      }
   }
}
