/*
 * Drives a filter-editing panel for a collage. A row of six tabs switches between lists of lookup
 * filters, adjustment buttons, light leaks, dust, color blends and 3D effects, and picks and
 * slider moves are written into the filter settings held by a ComposeListener. The settings target
 * is read from the listener on every change: its single filterConfig wins when present, otherwise
 * each entry of filterConfigList gets the same change, and notifyChanged(true) then asks for a
 * redraw. The constructors inflate the layout and wire the lists before setListener or startShow
 * can be called. Opening an adjustment or slider panel swaps the tab row for a title label, and
 * hideAdjustView reverses that before the complete button reports completion.
 */
package com.bridaren.view.collageview

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import angtrim.com.fivestarslibrary.FiveStarDialogHelpr

import com.bridaren.view.linkrecylerview.LinkRecylerView
import com.zaltevan.activity.R
import com.example.basecommonlib.base.EResType
import com.example.basecommonlib.base.LockState
import com.lorsatec.comlib.view.NewImageTextButton
import com.pelbezo.kunicam.view.NormalTwoLineSeekBar
import com.pelbezo.kunicam.view.adjustcontainer.AdjustColorBalanceFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustColorMulFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustColorlevelGammaFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustHSLFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustHSVFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustHazeFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustNormalFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustShadowHighlightFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustVignetteFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustWhitebalanceFilterContainerView

import java.text.DecimalFormat

import newgpuimage.util.BlendType
import newgpuimage.util.FilterType

import unnamed.AdRewardManager
import unnamed.AdStatusHelper
import unnamed.AdConfigManager
import unnamed.BaseInfo
import unnamed.BgListCallback
import unnamed.BlendTypeAdapter
import unnamed.ColorBlendFilterInfo
import unnamed.ColorExpandableAdapter
import unnamed.CollageLauncher
import unnamed.ComposeListener
import unnamed.CurSliderStateHolder
import unnamed.DefaultInfo
import unnamed.DisabledItemAnimator
import unnamed.DustFilterInfo
import unnamed.ErrorLogger
import unnamed.ExpandableAdapter
import unnamed.FadeUtil
import unnamed.FilterAdapter
import unnamed.FilterConfig
import unnamed.FilterInfo
import unnamed.FilterParam
import unnamed.GradientFilterInfo
import unnamed.LightLeakFilterInfo
import unnamed.LinkRecylerListener
import unnamed.LookupFilterInfo
import unnamed.LookupFilterManager
import unnamed.ResourceItem
import unnamed.SliderStateListener
import unnamed.TitleAdapter2
import unnamed.ThreeDFilterInfo
import unnamed.ViewAnimator

import com.pelbezo.kunicam.util.CenterLinearManager
import galdevio.camera.com.commonlib.TwoLineSeekBar
import galdevio.camera.com.commonlib.activity.BaseActivity
import galdevio.camera.com.commonlib.view.HelvaTextView
import galdevio.camera.com.commonlib.view.TypeBtnRecylerView

/**
 * Acts as listener for its own child lists. The expandable color adapter calls onParentExpanded
 * and onParentCollapsed, the filter and blend adapters call the two itemClicked overloads, the
 * title adapter calls FilterTitleItemClick, and the lookup list's callback forwards slider
 * requests to setCurSliderState.
 */
class TcollageImageFilterContainerView : ConstraintLayout, ExpandableAdapter.ExpandListener,
    SliderStateListener, CurSliderStateHolder , TitleAdapter2.TitleListener {
    /**
     * Source of the settings every handler edits. While it is null, picks and slider moves change
     * nothing and getGaldevioGroupFilter2 returns null.
     */
    private var mlistener: ComposeListener? = null
    private var mExpandableAdapter: ColorExpandableAdapter? = null
    private var maskAdapter: FilterAdapter? = null
    private var dustAdapter: FilterAdapter? = null
    private var blendtypefilteradapter: BlendTypeAdapter? = null
    private var leakadapter: FilterAdapter? = null
    private var threedadapter: FilterAdapter? = null
    /**
     * Created in initTitleRecylerView during construction; startShow reads its itemCount to reject
     * out-of-range tab positions.
     */
    var titleAdapter: TitleAdapter2? = null
    /**
     * Title shown in place of the tab row when a panel opens. showListView sets it per tab, though
     * the adjust tab leaves it as it was, and showAdjustViewItem replaces it with the pressed
     * button's text.
     */
    var adjustnamestr = ""
    /**
     * -1 means no color group is expanded.
     */
    var curExpandPos = -1
    private var curAdjustFiltertype = FilterType.FILTER_NONE
    /**
     * This property shadows the view's own context inside this class. It holds
     * BaseActivity.currentActivity as of construction. Calls that need the inflating context use
     * getContext() explicitly.
     */
    private var context = BaseActivity.currentActivity
    /**
     * Anchor view that the open and close animations start from or return to; when it is null,
     * R.id.targetview is used instead.
     */
    var clickItemView: View? = null
    /**
     * The current tab's filter type, set by showListView. The slider reads and writes parameters
     * of this type, not of the type of the last picked item.
     */
    private var curfiltertype = FilterType.FILTER_NONE
    /**
     * Last item picked in any list; updateCurFIlterInfo writes its data into the settings
     * according to its class.
     */
    private var curFilterInfo: FilterInfo? = null
    /**
     * Selected tab index, -1 before any tab is chosen, so the first startShow call with a valid
     * position always selects.
     */
    var currentpos = -1
    /**
     * Shows the list that belongs to type and hides each other list, bringing the shown one to the
     * front. The blocks are independent and compare against distinct types, so at most one list
     * ends visible. For FILTER_LOOKUP it also starts loading the lookup list.
     */
    fun showListView(type: FilterType) {
        curfiltertype = type
        if (curfiltertype == FilterType.FILTER_LOOKUP) {
            adjustnamestr = resources.getString(R.string.filter)
            findViewById<LinkRecylerView>(R.id.lookupfilterlistview).visibility = View.VISIBLE
            findViewById<LinkRecylerView>(R.id.lookupfilterlistview).bringToFront()
            loadFilterData()
        } else {
            findViewById<LinkRecylerView>(R.id.lookupfilterlistview).visibility = View.GONE
        }
        if (curfiltertype == FilterType.LightLeak) {
            adjustnamestr = resources.getString(R.string.LIGHT_LEAK)
            findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).visibility = View.VISIBLE
            findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).bringToFront()
        } else {
            findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).visibility = View.GONE
        }
        if (curfiltertype == FilterType.Grain) {
            adjustnamestr = resources.getString(R.string.DUST)
            findViewById<RecyclerView>(R.id.dustlistview2).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.dustlistview2).bringToFront()
        } else {
            findViewById<RecyclerView>(R.id.dustlistview2).visibility = View.GONE
        }
        if (curfiltertype == FilterType.ThreeD_Effect) {
            adjustnamestr = resources.getString(R.string.THREE_D)
            findViewById<RecyclerView>(R.id.threedlistview2).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.threedlistview2).bringToFront()
        } else {
            findViewById<RecyclerView>(R.id.threedlistview2).visibility = View.GONE
        }

        if (curfiltertype == FilterType.Gradient) {
            adjustnamestr = resources.getString(R.string.GRADIENT)
            findViewById<LinearLayout>(R.id.colorlistviewcontainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.colorlistviewcontainer).bringToFront()
        } else {
            findViewById<LinearLayout>(R.id.colorlistviewcontainer).visibility = View.GONE
        }
        if (curfiltertype == FilterType.MASKILTER) {
            adjustnamestr = resources.getString(R.string.LOMO_MASK)
            findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).visibility = View.VISIBLE
            findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).bringToFront()
        } else {
            findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).visibility = View.GONE
        }
        // The adjust tab shows its button row but does not set adjustnamestr; the title comes
        // later from the pressed button.
        if (curfiltertype == FilterType.ADJUST) {
            findViewById<HorizontalScrollView>(R.id.adjustbuttonscrollview).visibility =
                View.VISIBLE
            findViewById<HorizontalScrollView>(R.id.adjustbuttonscrollview).bringToFront()
        } else {
            findViewById<HorizontalScrollView>(R.id.adjustbuttonscrollview).visibility = View.GONE
        }
    }

    /**
     * Selects tab pos as if it had been tapped, but only when it differs from the current tab and
     * is below the title adapter's item count. With six titles, startShow(6) selects nothing. In
     * every case the lists are then re-synced with the current settings through updateListView.
     */
    fun startShow(pos: Int) {
        if (currentpos != pos) {
            if (titleAdapter != null) {
                if (pos < titleAdapter!!.itemCount) {
                    currentpos = pos
                    titleAdapter!!.selectItem(pos)
                    FilterTitleItemClick("", pos)
                }
            }
        }
        // Runs even when the tab did not change, so calling startShow again after the settings
        // change refreshes the list selections and blend labels.
        updateListView()
    }

    /**
     * Builds the dust list. The adapter and its data from createDustFilters are created on the
     * first call and reused after that, while the layout manager is replaced on every call.
     */
    private fun initDustListView() {
        val recylerLayoutManager = CenterLinearManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.dustlistview2).layoutManager = recylerLayoutManager
        if (dustAdapter == null) {
            val filterInfo: BaseInfo = LookupFilterManager.Companion
                .createDustFilters(context)
            dustAdapter = FilterAdapter(filterInfo, true)
        }
        // The listener is set again even on a reused adapter, so clicks land in this view's
        // itemClicked.
        dustAdapter?.setListener(this)
        findViewById<RecyclerView>(R.id.dustlistview2).adapter = dustAdapter
        // Item change animations are turned off for this list.
        findViewById<RecyclerView>(R.id.dustlistview2).itemAnimator = null
    }

    /**
     * Wires the two lists of the color tab. Clicks in the expandable color groups land in
     * itemClicked(groupInfo, filterInfo, pos), and their expand events keep one group open. Clicks
     * in the blend-type list land in itemClicked(blendType, pos). Both adapters are created only
     * on the first call.
     */
    private fun initColorFilterListView() {
        if (mExpandableAdapter == null) {
            val colorList = LookupFilterManager.Companion.createColorBlendList(context)
            mExpandableAdapter = ColorExpandableAdapter(context, colorList, true)
        }
        mExpandableAdapter!!.setExpandListener(this)
        mExpandableAdapter?.setItemSelectListener(this)
        findViewById<RecyclerView>(R.id.colortypelistview2).adapter = mExpandableAdapter
        findViewById<RecyclerView>(R.id.colortypelistview2).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        if (blendtypefilteradapter == null) {
            blendtypefilteradapter = BlendTypeAdapter(BlendType.getBlendTypeList())
        }
        blendtypefilteradapter?.setListener(this)
        findViewById<RecyclerView>(R.id.blendtypelistview2).adapter = blendtypefilteradapter
        findViewById<RecyclerView>(R.id.blendtypelistview2).layoutManager = CenterLinearManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
    }

    /**
     * Handles taps in the lookup filter list. A LookupFilterInfo pick stores itself as
     * curFilterInfo and writes its file path as the LUT path of the single config or of every
     * listed config. Slider requests go to setCurSliderState, with the tapped view as the
     * animation anchor.
     */
    private fun initFilterListView() {
        val linkListView = findViewById<LinkRecylerView>(R.id.lookupfilterlistview)
        linkListView.setListener(object : LinkRecylerListener {
            override fun showOrHideSliderView(v: View) {
                setCurSliderState(v)
            }

            override fun onItemClicked(item: ResourceItem) {
                if (item is LookupFilterInfo) {
                    curFilterInfo = item
                    // This pattern recurs in every handler: a non-null filterConfig takes
                    // precedence, and a null or empty filterConfigList means nothing is written.
                    if (mlistener?.filterConfig != null) {
                        mlistener?.filterConfig?.lutPath = item.filePath
                    } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0 ) {
                        for(filter in mlistener?.filterConfigList!!) {
                            filter.lutPath = item.filePath
                        }
                    }
                }

                // Runs even when nothing was written, for example for an item that is not a
                // LookupFilterInfo.
                mlistener?.notifyChanged(true)
            }


            // Group taps are ignored here.
            override fun onInfoClicked(groupItem: BaseInfo) {

            }
        })
    }

    /**
     * Builds the 3D effect list the same way as the dust list, reusing the adapter once it exists.
     * The placeholder bitmap is decoded on every call, from BaseActivity.currentActivity's
     * resources, and handed to the adapter.
     */
    private fun initThreeDListView() {

        val recylerLayoutManager = CenterLinearManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.threedlistview2).layoutManager = recylerLayoutManager
        if (threedadapter == null) {
            val filterInfo: BaseInfo = LookupFilterManager.Companion
                .createGlitchFilters(context)
            threedadapter = FilterAdapter(filterInfo,false)
        }

        val bitmap = BitmapFactory.decodeResource(BaseActivity.currentActivity.resources, R.drawable.icon_origin_threed)
        threedadapter?.setPlaceholderBitmap(bitmap)
        threedadapter?.setListener(this)
        findViewById<RecyclerView>(R.id.threedlistview2).adapter = threedadapter
    }

    /**
     * Builds the light leak list inside its TypeBtnRecylerView container. The container's type
     * button cycles the blend mode with nextLightLeakBlend on the single config or on every listed
     * config. It then relabels itself in upper case from getGaldevioGroupFilter2, so in list mode
     * the label reflects only the first entry.
     */
    private fun initLeakListView() {

        val recylerLayoutManager = CenterLinearManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        // The list lives in the container's recyclerView; the typeButton beside it carries the
        // blend label.
        val recylerView = findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView
        recylerView.layoutManager = recylerLayoutManager
        if (leakadapter == null) {
            val filterInfo: BaseInfo = LookupFilterManager.Companion
                .createLightLeakFilters(context)
            leakadapter = FilterAdapter(filterInfo,true)

        }
        leakadapter?.setListener(this)
        recylerView.adapter = leakadapter
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton
            .setOnClickListener {

                if (mlistener?.filterConfig != null) {
                    mlistener?.filterConfig?.nextLightLeakBlend()
                } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                    for(filter in mlistener?.filterConfigList!!) {
                        filter.nextLightLeakBlend()
                    }

                }

                mlistener?.notifyChanged(true)
                findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton
                    .setText(getGaldevioGroupFilter2()?.getLightLeakBlendName()?.uppercase())
            }
        // Item change animations are turned off for this list.
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.itemAnimator = null
    }

    /**
     * Same setup as the light leak list but for the mask list, with nextMaskBlend and
     * getMaskBlendName driving the type button and its label.
     */
    private fun initMaskListView() {

        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton
            .setOnClickListener {
                if (mlistener?.filterConfig != null) {
                    mlistener?.filterConfig?.nextMaskBlend()
                } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                    for(filter in mlistener?.filterConfigList!!) {
                        filter.nextMaskBlend()
                    }

                }

                mlistener?.notifyChanged(true)
                findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton
                    .setText(getGaldevioGroupFilter2()?.getMaskBlendName()?.uppercase())
            }
        val recylerLayoutManager = CenterLinearManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        val recylerView = findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView
        recylerView.layoutManager = recylerLayoutManager
        // The adapter and its data from createMaskFilters are created once and kept for later
        // calls.
        if (maskAdapter == null) {
            val filterInfo: BaseInfo = LookupFilterManager.Companion
                .createMaskFilters(context)
            maskAdapter = FilterAdapter(filterInfo,true)

        }
        maskAdapter?.setListener(this)
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.adapter = maskAdapter
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.itemAnimator = null
    }

    /**
     * Creates the six tab titles. Their order defines the positions that FilterTitleItemClick maps
     * to filter types, so reordering them here needs the same change there.
     */
    private fun initTitleRecylerView() {
        val titledata = ArrayList<String>()
        // Only this title comes from the org.wysaid.library resources; the others come from the
        // app's own R.
        titledata.add(resources.getString(org.wysaid.library.R.string.filter_new))
        titledata.add(resources.getString(R.string.adjust))
        titledata.add(resources.getString(R.string.LIGHT_LEAK))
        titledata.add(resources.getString(R.string.DUST))
        titledata.add(resources.getString(R.string.COLOR))
        titledata.add(resources.getString(R.string.THREE_D))
        val horizontalscrollManager = CenterLinearManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.titlerecylerview).layoutManager = horizontalscrollManager

        titleAdapter = TitleAdapter2(titledata)

        titleAdapter!!.setTitleListener(this)
        findViewById<RecyclerView>(R.id.titlerecylerview).adapter = titleAdapter
        // A DisabledItemAnimator is set on the title row.
        findViewById<RecyclerView>(R.id.titlerecylerview).itemAnimator = DisabledItemAnimator()

    }

    /**
     * Maps a tab position to its list: 0 lookup filters, 1 adjust buttons, 2 light leak, 3 dust, 4
     * gradient and color, 5 3D. Any other position only scrolls the row and stores currentpos. The
     * title text argument is not used.
     */
    override fun FilterTitleItemClick(tiame: String?, pos: Int) {
        findViewById<RecyclerView>(R.id.titlerecylerview).smoothScrollToPosition(pos)
        currentpos = pos
        if (currentpos == 0) {
            showListView(FilterType.FILTER_LOOKUP)
        }
        if (currentpos == 1) {
            showListView(FilterType.ADJUST)
        }

        if (currentpos == 2) {
            showListView(FilterType.LightLeak)
        }

        if (currentpos == 3) {
            showListView(FilterType.Grain)
        }

        if (currentpos == 4) {
            showListView(FilterType.Gradient)
        }

        if (currentpos == 5) {
            showListView(FilterType.ThreeD_Effect)
        }


    }

    /**
     * Applies a picked blend mode to both colorBlendType and gradientBlend, so the color and
     * gradient layers share one blend. The list is scrolled to the pick first, then a redraw is
     * requested.
     */
    override fun itemClicked(blendType: BlendType?, pos: Int) {
        findViewById<RecyclerView>(R.id.blendtypelistview2).smoothScrollToPosition(pos)
        if (mlistener?.filterConfig != null) {
            mlistener?.filterConfig?.colorBlendType = blendType
            mlistener?.filterConfig?.gradientBlend = blendType
        } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
            for(filter in mlistener?.filterConfigList!!) {
                filter.colorBlendType = blendType
                filter.gradientBlend = blendType
            }

        }

        mlistener?.notifyChanged(true)
    }

    /**
     * Keeps at most one color group expanded: expanding a group collapses the previous one.
     * curExpandPos is -1 when none is expanded.
     */
    override fun onParentExpanded(parentPos: Int) {
        val lastExpandPos = curExpandPos
        curExpandPos = parentPos
        if (lastExpandPos >= 0) {
            mExpandableAdapter?.collapseGroup(lastExpandPos)   // Collapse the old one
        }
    }

    /**
     * Clears curExpandPos only when the collapsed group is the one recorded. If the adapter
     * reports the collapse that onParentExpanded triggers, the newly stored position is therefore
     * kept.
     */
    override fun onParentCollapsed(parentPos: Int) {
        if (parentPos == curExpandPos) {
            curExpandPos = -1
        }
    }

    /**
     * Handles picks from the dust, light leak, 3D, mask and color lists. It stores the pick,
     * scrolls the owning list for the three classes it knows, then applies the lock rules below.
     * Unless a rewarded ad is shown, the listener is then told of the pick and updateCurFIlterInfo
     * writes the item into the settings.
     */
    override fun itemClicked(
        groupInfo: BaseInfo?,
        filterInfo: FilterInfo,
        pos: Int
    ) {
        // Mask and color picks fall through these checks without scrolling.
        curFilterInfo = filterInfo
        if (curFilterInfo is LightLeakFilterInfo) {
            findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.smoothScrollToPosition(pos)
        } else if (curFilterInfo is DustFilterInfo) {
            findViewById<RecyclerView>(R.id.dustlistview2).smoothScrollToPosition(pos)
        } else if (curFilterInfo is ThreeDFilterInfo) {
            findViewById<RecyclerView>(R.id.threedlistview2).smoothScrollToPosition(pos)
        }

        // Only LOCK_WATCHADVIDEO items whose group is not already unlocked by AdStatusHelper are
        // gated; other lock states pass straight through.
        if (filterInfo.curLockState == LockState.LOCK_WATCHADVIDEO) {
            // groupInfo is dereferenced outside the try, so a locked item must arrive with a
            // non-null group.
            if (!AdStatusHelper.isUnlocked(
                    context,
                    groupInfo!!.typeListId
                )) {
                try {
                    if (filterInfo is ThreeDFilterInfo) {
                        // A five-star prompt after enough app opens; otherwise a rewarded ad unless already rated
                        if (AdConfigManager.getInstance().rateUnlockEnabled && FiveStarDialogHelpr.companion.getOpenAppNum(
                                getContext()) > AdConfigManager.getInstance().rateUnlockThreshold) {
                            // This branch has no return, so the effect is still applied after the
                            // dialog is shown. The open count must exceed the threshold strictly:
                            // with a threshold of 3, the dialog appears from the fourth counted
                            // open. A user who has already rated skips the ad and gets the effect.
                            FiveStarDialogHelpr.companion.showLockDialog(BaseActivity.currentActivity)
                        } else if (!FiveStarDialogHelpr.companion.hasGivenFiveStar(BaseActivity.currentActivity)) {
                            AdRewardManager.getInstance()
                                .showRewardAd(BaseActivity.currentActivity, groupInfo)
                            return
                        }

                    } else {
                        // Locked items of any other class go to a rewarded ad and are not applied
                        // here.
                        AdRewardManager.getInstance().showRewardAd(BaseActivity.currentActivity, groupInfo)
                        return
                    }
                } catch (t: Throwable) {
                    ErrorLogger.log(t)
                }
            }
        }

        // onFilterSelected is called before updateCurFIlterInfo writes the item into the settings.
        mlistener?.onFilterSelected(curFilterInfo)
        updateCurFIlterInfo()

    }

    /**
     * Opens the slider panel for the current tab's filter type. It shows the title, loads the bar
     * from the settings and animates in from the given view, or from R.id.targetview when that
     * view is null.
     */
    override fun setCurSliderState(clickView: View?) {
        // Skipped while the panel is already visible, so repeated requests neither reload the bar
        // nor restart the animation.
        if (findViewById<FrameLayout>(R.id.filterseekbarcontainer).visibility != View.VISIBLE) {
            closeTabLayout(true, adjustnamestr)
            val seekbar = findViewById<NormalTwoLineSeekBar>(R.id.filterSeekBar2)
            updateSliderData(seekbar, curfiltertype)
            clickItemView = findViewById(R.id.targetview)
            if (clickView != null) {
                clickItemView = clickView
            }
            findViewById<FrameLayout>(R.id.filterseekbarcontainer).bringToFront()
            ViewAnimator
                .animateIn(findViewById<FrameLayout>(R.id.filterseekbarcontainer))
                .setTarget(clickItemView).setDuration(300).start()
        }
    }

    /**
     * Each adjustment button opens its panel through showAdjustViewItem with a fixed type; the
     * button becomes the animation anchor and its text becomes the panel title.
     */
    private fun initAdjustView() {

        findViewById<NewImageTextButton>(R.id.contrast_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.CONTRAST, v)
        }
        findViewById<NewImageTextButton>(R.id.brightness_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.BRIGHTNESS, v)
        }
        findViewById<NewImageTextButton>(R.id.exposure_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.EXPOSURE, v)
        }
        findViewById<NewImageTextButton>(R.id.SHARPEN_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.SHARPEN, v)
        }
        findViewById<NewImageTextButton>(R.id.VIGNETTE_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.VIGNETTE, v)
        }
        findViewById<NewImageTextButton>(R.id.HSL_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.HSL, v)
        }
        findViewById<NewImageTextButton>(R.id.HSV_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.HSV, v)
        }
        findViewById<NewImageTextButton>(R.id.shadowhighlight_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.Shadowhighlight, v)
        }
        findViewById<NewImageTextButton>(R.id.colorbalance_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.COLORBALANCE, v)
        }
        findViewById<NewImageTextButton>(R.id.haze_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.HAZE, v)
        }
        findViewById<NewImageTextButton>(R.id.color_multiply_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.COLORM, v)
        }
        findViewById<NewImageTextButton>(R.id.white_balance_tv).setOnClickListener { v ->
            showAdjustViewItem(FilterType.WHITEBALNACE, v)
        }
    }

    /**
     * Returns the settings used for labels and list selection: the single filterConfig if set,
     * otherwise the first entry of filterConfigList. It returns null when there is no listener or
     * the list is null or empty.
     */
    fun getGaldevioGroupFilter2(): FilterConfig? {
        var filterGroup: FilterConfig? = null
        if (mlistener == null) {
            return null
        }
        if (mlistener?.filterConfig != null) {
            filterGroup = mlistener?.filterConfig
        } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
            // The loop breaks on its first pass, so the list order decides which entry is read.
            for(filter in mlistener?.filterConfigList!!) {
                filterGroup = filter
                break
            }
        }
        return filterGroup
    }

    /**
     * With isShow true the tab row fades out and the title label fades in showing name; false
     * reverses both fades. The label text is replaced either way.
     */
    fun closeTabLayout(
        isShow: Boolean,
        name: String
    ) {
        findViewById<HelvaTextView>(R.id.adjustTextView).text = name

        if (isShow) {
            FadeUtil.fadeOut(findViewById<RecyclerView>(R.id.titlerecylerview))
            FadeUtil.fadeIn(findViewById<HelvaTextView>(R.id.adjustTextView))
        } else {
            FadeUtil.fadeIn(findViewById<RecyclerView>(R.id.titlerecylerview))
            FadeUtil.fadeOut(findViewById<HelvaTextView>(R.id.adjustTextView))
        }
    }

    /**
     * Closes whichever panel is open and reports whether it did. The adjustment panel is checked
     * first, then the slider panel, and only one is closed per call. Both animate out toward
     * clickItemView, or toward R.id.targetview when that is null.
     */
    fun hideAdjustView(): Boolean {
        var targetAlphaView: View? = findViewById(R.id.targetview)
        if (clickItemView != null) {
            targetAlphaView = clickItemView
        }

        if (findViewById<FrameLayout>(R.id.adjustviewcontainer) != null) {
            if (findViewById<FrameLayout>(R.id.adjustviewcontainer).visibility == View.VISIBLE) {
                ViewAnimator
                    .animateOut(findViewById<FrameLayout>(R.id.adjustviewcontainer)
                    ).setTarget(targetAlphaView)
                    .setDuration(300).start()

                closeTabLayout(false, "")

                return true
            }
        }
        if (findViewById<FrameLayout>(R.id.filterseekbarcontainer) != null) {
            if (findViewById<FrameLayout>(R.id.filterseekbarcontainer).visibility == View.VISIBLE) {
                ViewAnimator
                    .animateOut(findViewById<FrameLayout>(R.id.filterseekbarcontainer)
                    ).setTarget(targetAlphaView)
                    .setDuration(300).start()
                closeTabLayout(false, "")

                return true
            }

        }
        // False means no panel was open, which the complete button takes as a request to finish.
        return false
    }

    /**
     * Inflates the layout into this view and wires every list, then hooks up the complete button
     * and the shared slider. Every init step looks up views that exist only after inflation, and
     * initTitleRecylerView must run for startShow to find titleAdapter. Both constructors call
     * this, and since inflate attaches to this view, a second call would add a second copy of the
     * layout.
     */
    fun initview() {
        val inflater = getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_collage_total_imagefilter_piclayout, this, true)
        initFilterListView()
        initAdjustView()

        initLeakListView()
        initMaskListView()

        initColorFilterListView()

        initDustListView()
        initThreeDListView()
        initTitleRecylerView()

        // A tap while a panel is open only closes that panel; a tap with no panel open reports
        // completion through onCompleteClicked.
        findViewById<ImageButton>(R.id.filterconpletebutton).setOnClickListener {
            if (!hideAdjustView()) {
                mlistener?.onCompleteClicked()
            }
        }
        // The slider edits the parameter of curfiltertype in the single config or in every listed
        // config.
        val seekbar = findViewById<NormalTwoLineSeekBar>(R.id.filterSeekBar2)
        seekbar.setOnSeekChangeListenerNew(object : TwoLineSeekBar.OnSeekChangeListener {
            // On release the value is written again, shown with false as the second showFilterName
            // argument, and notifyChanged(true) is requested.
            override fun onSeekStopped(bar: TwoLineSeekBar?, value: Float, lastValue: Float) {


                if (mlistener?.filterConfig != null) {
                    mlistener?.filterConfig?.setFilterValue(value, curfiltertype)
                } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                    for(filter in mlistener?.filterConfigList!!) {
                        filter.setFilterValue(value, curfiltertype)
                    }

                }

                // The pattern prints two decimals and at least one integer digit: 0.5 becomes
                // "0.50", 1 becomes "1.00" and -0.25 becomes "-0.25".
                val textvalue = DecimalFormat("##0.00").format(value.toDouble())
                mlistener?.showFilterName(textvalue, false)

                mlistener?.notifyChanged(true)
            }

            // While dragging, values are written and shown with true as the second argument, but
            // no redraw is requested; that happens only in onSeekStopped.
            override fun onSeekChanged(bar: TwoLineSeekBar?, value: Float, lastValue: Float) {
                if (mlistener?.filterConfig != null) {
                    mlistener?.filterConfig?.setFilterValue(value, curfiltertype)
                } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                    for(filter in mlistener?.filterConfigList!!) {
                        filter.setFilterValue(value, curfiltertype)
                    }

                }

                val textvalue = DecimalFormat("##0.00").format(value.toDouble())
                mlistener?.showFilterName(textvalue, true)
            }

            // Nothing is done when a drag starts.
            override fun onSeekStart(bar: TwoLineSeekBar?) {

            }
        })


    }

    /**
     * Stores the listener and passes it to the ten adjustment panels so that they edit the same
     * settings. It depends on initview having run, which the constructors ensure, because the
     * panels are looked up in the inflated layout. A null listener is passed through to them as
     * well.
     */
    fun setListener(listener: ComposeListener?) {
        mlistener = listener

        findViewById<AdjustNormalFilterContainerView>(R.id.normalAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustHSLFilterContainerView>(R.id.hslAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).setFilterDelegate(mlistener)
        findViewById<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).setFilterDelegate(mlistener)



    }

    /**
     * Opens the adjustment panel for type. Each sub-panel is shown and brought to front only for
     * its own types and hidden otherwise, so at most one is visible. The normal panel serves six
     * types and is given the type, while the others reload their controls with updateCurrentView.
     */
    fun showAdjustViewItem(type: FilterType, v: View) {
        // EXPOSURE, BRIGHTNESS, HUE, BLUR, SHARPEN and CONTRAST all share the one normal panel,
        // which setCurrentFilterInfo points at the chosen type.
        if (type == FilterType.EXPOSURE || type == FilterType.BRIGHTNESS
            || type == FilterType.HUE || type == FilterType.BLUR || type == FilterType.SHARPEN || type == FilterType.CONTRAST) {
            findViewById<AdjustNormalFilterContainerView>(R.id.normalAdjustView).visibility = View.VISIBLE
            findViewById<AdjustNormalFilterContainerView>(R.id.normalAdjustView).bringToFront()
            findViewById<AdjustNormalFilterContainerView>(R.id.normalAdjustView).setCurrentFilterInfo(type)
        } else {
            findViewById<AdjustNormalFilterContainerView>(R.id.normalAdjustView).visibility = View.GONE
        }

        if (type == FilterType.VIGNETTE) {
            findViewById<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).visibility = View.VISIBLE
            findViewById<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).bringToFront()
            findViewById<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustVignetteFilterContainerView>(R.id.vignetteAdjustView).visibility = View.GONE
        }

        if (type == FilterType.COLORLEVEL) {

            findViewById<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).visibility = View.VISIBLE
            findViewById<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).bringToFront()
            findViewById<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustColorlevelGammaFilterContainerView>(R.id.colorlevelAdjustView).visibility = View.GONE
        }

        if (type == FilterType.COLORBALANCE) {
            findViewById<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).visibility = View.VISIBLE
            findViewById<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).bringToFront()
            findViewById<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustColorBalanceFilterContainerView>(R.id.colorbalanceAdjustView).visibility = View.GONE
        }

        if (type == FilterType.WHITEBALNACE) {
            findViewById<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).visibility = View.VISIBLE
            findViewById<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).bringToFront()
            findViewById<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustWhitebalanceFilterContainerView>(R.id.whitebalanceAdjustView).visibility = View.GONE
        }

        if (type == FilterType.COLORM) {
            findViewById<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).visibility = View.VISIBLE
            findViewById<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).bringToFront()
            findViewById<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustColorMulFilterContainerView>(R.id.colormulAdjustView).visibility = View.GONE
        }

        if (type == FilterType.HSL) {
            findViewById<AdjustHSLFilterContainerView>(R.id.hslAdjustView).visibility = View.VISIBLE
            findViewById<AdjustHSLFilterContainerView>(R.id.hslAdjustView).bringToFront()
            findViewById<AdjustHSLFilterContainerView>(R.id.hslAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustHSLFilterContainerView>(R.id.hslAdjustView).visibility = View.GONE
        }

        if (type == FilterType.HSV) {
            findViewById<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).visibility = View.VISIBLE
            findViewById<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).bringToFront()
            findViewById<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustHSVFilterContainerView>(R.id.hsvAdjustView).visibility = View.GONE
        }

        if (type == FilterType.Shadowhighlight) {
            findViewById<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).visibility = View.VISIBLE
            findViewById<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).bringToFront()
            findViewById<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustShadowHighlightFilterContainerView>(R.id.shadowhighlightAdjustView).visibility = View.GONE
        }

        if (type == FilterType.HAZE) {
            findViewById<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).visibility = View.VISIBLE
            findViewById<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).bringToFront()
            findViewById<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).updateCurrentView()
        } else {
            findViewById<AdjustHazeFilterContainerView>(R.id.hazeAdjustView).visibility = View.GONE
        }


        // When v is not a NewImageTextButton, the previous title is kept.
        if (v is  NewImageTextButton) {
            adjustnamestr = v.textView.text.toString()
        }

        // The title label replaces the tab row, and v becomes the anchor that hideAdjustView later
        // animates back to.
        closeTabLayout(true, adjustnamestr)
        clickItemView = v

        findViewById<FrameLayout>(R.id.adjustviewcontainer).bringToFront()
        ViewAnimator
            .animateIn(findViewById<FrameLayout>(R.id.adjustviewcontainer))
            .setTarget(clickItemView).setDuration(300).start()

    }

    /**
     * Writes curFilterInfo into the settings according to its class. A lookup item sets the LUT
     * path; light leak, dust and gradient items set their file paths; a color blend sets the RGB
     * color and the enable flag; a 3D item loads its chromatic level. An item of any other class,
     * or null, only reloads the slider.
     */
    fun updateCurFIlterInfo() {


        if (curFilterInfo is LookupFilterInfo) {
            if (mlistener?.filterConfig != null) {
                mlistener?.filterConfig?.lutPath = (curFilterInfo as LookupFilterInfo).filePath
            } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                for(filter in mlistener?.filterConfigList!!) {
                    filter.lutPath = (curFilterInfo as LookupFilterInfo).filePath
                }

            }
            mlistener?.notifyChanged(true)
        } else if (curFilterInfo is LightLeakFilterInfo) {
            if (mlistener?.filterConfig != null) {
                mlistener?.filterConfig?.lightLeakPath = (curFilterInfo as LightLeakFilterInfo).filePath
            } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                for(filter in mlistener?.filterConfigList!!) {
                    filter.lightLeakPath = (curFilterInfo as LightLeakFilterInfo).filePath
                }

            }

            mlistener?.notifyChanged(true)

        } else if (curFilterInfo is DustFilterInfo) {
            if (mlistener?.filterConfig != null) {
                mlistener?.filterConfig?.grainPath = (curFilterInfo as DustFilterInfo).filePath
            } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                for(filter in mlistener?.filterConfigList!!) {
                    filter.grainPath = (curFilterInfo as DustFilterInfo).filePath
                }

            }

            mlistener?.notifyChanged(true)

        } else if (curFilterInfo is GradientFilterInfo) {
            if (mlistener?.filterConfig != null) {
                mlistener?.filterConfig?.gradientPath = (curFilterInfo as GradientFilterInfo).filePath
                // A gradient, 3D or color blend strength of exactly 0 is raised to a default so
                // that a fresh pick is visible.
                val param = mlistener?.filterConfig?.getFilter(
                    FilterType.Gradient)
                // Worked case: a gradient at 0 rises to 0.5 on pick, while one already at 0.3
                // keeps 0.3, so picking another gradient keeps the user's strength.
                if (param != null && param.value == 0f) {
                    param.value = 0.5f
                }

                mlistener?.notifyChanged(true)
                mlistener?.showFilterName(curFilterInfo?.infoName, true)

                // Single-config mode only. The name is shown now and hidden 2000 ms later by a
                // Handler on the calling thread's looper. The callback reads curFilterInfo when it
                // runs, so if a newer item has been picked by then, its name is used.
                Handler().postDelayed(object :Runnable {
                    override fun run() {
                        mlistener?.showFilterName(curFilterInfo?.infoName, false)
                    }
                }, 2000)
            } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                for(filter in mlistener?.filterConfigList!!) {
                    filter.gradientPath = (curFilterInfo as GradientFilterInfo).filePath
                    val param = filter.getFilter(
                        FilterType.Gradient)
                    if (param != null && param.value == 0f) {
                        param.value = 0.5f
                    }
                }

            }

            mlistener?.notifyChanged(true)

        } else if (curFilterInfo is ColorBlendFilterInfo) {

            val red = (curFilterInfo as ColorBlendFilterInfo).red
            val green = (curFilterInfo as ColorBlendFilterInfo).green
            val blue = (curFilterInfo as ColorBlendFilterInfo).blue
            if (mlistener?.filterConfig != null) {
                mlistener?.filterConfig?.setBlendColor(
                    red,
                    green,
                    blue
                )
                // A reversed item disables the color blend instead of enabling it; its color is
                // still stored.
                if ((curFilterInfo as ColorBlendFilterInfo).reversed) {
                    mlistener?.filterConfig?.setColorBlendEnabled(false)
                } else {
                    mlistener?.filterConfig?.setColorBlendEnabled(
                        true
                    )
                }
                // The color blend defaults to full strength, 1.0, when its value is 0, unlike the
                // 0.5 used for gradient and 3D.
                val param =
                    mlistener?.filterConfig?.getFilter(FilterType.ColorBlend)
                if (param != null && param.value == 0f) {
                    param.value = 1.0f
                }
            } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                for(filter in mlistener?.filterConfigList!!) {
                    filter.setBlendColor(
                        red,
                        green,
                        blue
                    )
                    if ((curFilterInfo as ColorBlendFilterInfo).reversed) {
                        filter.setColorBlendEnabled(false)
                    } else {
                        filter.setColorBlendEnabled(
                            true
                        )
                    }
                    val param =
                        filter.getFilter(FilterType.ColorBlend)
                    if (param != null && param.value == 0f) {
                        param.value = 1.0f
                    }

                }

            }

            mlistener?.notifyChanged(true)
        } else if (curFilterInfo is ThreeDFilterInfo) {
            if (mlistener?.filterConfig != null) {
                mlistener?.filterConfig?.loadChromaticLevel(curFilterInfo as ThreeDFilterInfo)
                val param = mlistener?.filterConfig?.getFilter(
                    FilterType.ThreeD_Effect)
                if (param != null && param.value == 0f) {
                    param.value = 0.5f
                }

            } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
                for(filter in mlistener?.filterConfigList!!) {
                    filter.loadChromaticLevel(curFilterInfo as ThreeDFilterInfo)
                    val param = filter.getFilter(
                        FilterType.ThreeD_Effect)
                    if (param != null && param.value == 0f) {
                        param.value = 0.5f
                    }
                }

            }

            mlistener?.notifyChanged(true)
        }
        // The bar is reloaded for curfiltertype, the tab's type, so it shows the tab's parameter
        // even when the picked item belongs to another class.
        val seekbar = findViewById<NormalTwoLineSeekBar>(R.id.filterSeekBar2)
        updateSliderData(seekbar, curfiltertype)
    }

    /**
     * Points each list adapter at the current config and re-labels the blend buttons in upper
     * case. It does nothing while getGaldevioGroupFilter2 is null.
     */
    fun updateListView() {
        if (getGaldevioGroupFilter2() != null) {
            dustAdapter?.selectMatchingItem(getGaldevioGroupFilter2())
            leakadapter?.selectMatchingItem(getGaldevioGroupFilter2())
            threedadapter?.selectMatchingItem(getGaldevioGroupFilter2())
            maskAdapter?.selectMatchingItem(getGaldevioGroupFilter2())
            if (findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer) != null
                && findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton != null) {
                findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton
                    .setText(getGaldevioGroupFilter2()?.getLightLeakBlendName()?.uppercase())
            }
            if (findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer) != null
                && findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton != null) {
                findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton
                    .setText(getGaldevioGroupFilter2()?.getMaskBlendName()?.uppercase())
            }
        }
    }

    /**
     * Loads a parameter's range and value into the seek bar. The range is set before the
     * value so the value is placed against the new range. A null parameter leaves the bar as it
     * was. In list mode each config with the parameter overwrites the bar, so the last such entry
     * decides what is shown.
     */
    private fun updateSliderData(bar: TwoLineSeekBar, type: FilterType) {
        var param: FilterParam? = null

        if (mlistener?.filterConfig != null) {
            param = mlistener?.filterConfig?.getFilter(type)

            if (param != null) {
                bar.reset()
                bar.setSeekLength(param.minValue, param.maxValue, param.centerValue, param.stepValue)
                bar.setValue(param.value)
            }

        } else if (mlistener?.filterConfigList != null && mlistener?.filterConfigList!!.size > 0) {
            for(filter in mlistener?.filterConfigList!!) {
                param = filter.getFilter(type)

                if (param != null) {
                    bar.reset()
                    bar.setSeekLength(param.minValue, param.maxValue, param.centerValue, param.stepValue)
                    bar.setValue(param.value)
                }
            }

        }
    }

    /**
     * Fills the lookup list once: when it already has data, the fetch is skipped. In both paths a
     * pending item from CollageLauncher.pendingListInfo is opened in the list and then cleared, so
     * it is consumed only once. The run block only scopes the locals.
     */
    private fun loadFilterData() {
        run {

            val linkListView = findViewById<LinkRecylerView>(R.id.lookupfilterlistview)
            // hasData decides between fetching through LookupFilterManager and using the entries
            // already shown.
            if (!linkListView.hasData()) {
                LookupFilterManager.Companion.getShared().fetchFilters(context,
                    object : BgListCallback {
                        override fun onListLoaded(newFilterList: ArrayList<BaseInfo>) {

                            val dataList = ArrayList<BaseInfo>()
                            dataList.addAll(newFilterList)
                            // A fixed MORE entry, read from assets with lock state USE, is
                            // appended after the fetched filters, so it is always the last item.
                            val moreFilter = DefaultInfo()
                            moreFilter.infoName = "MORE"
                            moreFilter.resId = "MORE"
                            moreFilter.resType = EResType.ASSET
                            moreFilter.curLockState = LockState.USE
                            moreFilter.infoIcon = "file:///android_asset/more.png"
                            dataList.add(moreFilter)
                            findViewById<LinkRecylerView>(R.id.lookupfilterlistview)
                                .setCurrentData(dataList)
                            // Applied after setCurrentData, so the pending item is opened against
                            // the loaded list.
                            if (CollageLauncher.pendingListInfo != null) {
                                findViewById<LinkRecylerView>(R.id.lookupfilterlistview)
                                    .setListInfoClicked(CollageLauncher.pendingListInfo)
                                CollageLauncher.pendingListInfo = null
                            }
                        }
                    })

            } else {
                // The list already has its data, so the pending item is applied at once.
                if (CollageLauncher.pendingListInfo != null) {
                    findViewById<LinkRecylerView>(R.id.lookupfilterlistview).setListInfoClicked(CollageLauncher.pendingListInfo)
                    CollageLauncher.pendingListInfo = null
                }
            }

        }

    }

    /**
     * Property initializers, including the context field, run before this body, so initview sees
     * them set; the layout is fully inflated before any caller can reach setListener or startShow.
     */
    constructor(context: Context) : super(context) {
        initview()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initview()
    }
}
