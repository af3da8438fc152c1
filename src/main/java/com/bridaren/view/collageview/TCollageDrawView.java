/*
 * Drawing tool panel for the collage editor, with brush-type buttons, a size slider, a color list,
 * undo and redo buttons, and a down button that reports to the listener. It holds no DrawingView
 * of its own: each action asks the DrawActionListener for one through getDrawingView, and does
 * nothing when there is no listener or it returns null. setListener therefore has to be called
 * before the panel works, and it immediately syncs the undo/redo enablement, the brush selection
 * and the slider with the drawing view's current state. The panel also swallows every touch that
 * reaches it.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorsatec.comlib.ui.HorizontalListView;
import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;
import com.lanvevo.view.CollageBgItemView;

import org.wysaid.library.R;

import unnamed.CollageBgManager;
import unnamed.ColorAdapter2;
import unnamed.DrawBrushSettings;
import unnamed.FrameItem;

public class TCollageDrawView extends LinearLayout implements View.OnClickListener {

    public interface DrawActionListener {
        void onDownClicked();
        DrawingView provideDrawingView();
    }

    /**
     * Supplies the drawing view and receives the down button's tap. It is set through setListener,
     * which also runs initDrawingHandleBtn.
     */
    public DrawActionListener listener;

    public ImageButton eraserButton;
    public ImageButton penButton;
    public ImageButton pencilButton;
    public ImageButton calligraphyButton;
    public ImageButton airbrushButton;
    public BrushView drawBrushView;
    public ImageView undoButton;
    public ImageView redoButton;
    public SeekBar drawSeekBar;
    public HorizontalListView colorBgListView;

    public ColorAdapter2 colorAdapter;

    /**
     * Color item currently marked selected, kept so the next tap can clear it; null until the
     * first color tap.
     */
    public CollageBgItemView curItemView;

    public TCollageDrawView(Context context) {
        this(context,null);
    }

    public TCollageDrawView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TCollageDrawView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(com.zaltevan.activity.R.layout.view_collage_total_draw,this,true);

        redoButton = (ImageView)findViewById(com.zaltevan.activity.R.id.redo);
        redoButton.setOnClickListener(this);
        undoButton = (ImageView)findViewById(com.zaltevan.activity.R.id.undo);
        undoButton.setOnClickListener(this);


        eraserButton = (ImageButton)findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        penButton = (ImageButton)findViewById(R.id.pen);
        penButton.setOnClickListener(this);
        pencilButton = (ImageButton)findViewById(R.id.pencil);
        pencilButton.setOnClickListener(this);
        calligraphyButton = (ImageButton)findViewById(R.id.calligraphy);
        calligraphyButton.setOnClickListener(this);
        airbrushButton = (ImageButton)findViewById(R.id.air_brush);
        airbrushButton.setOnClickListener(this);

        drawBrushView = (BrushView)findViewById(com.zaltevan.activity.R.id.drawBrushView);

        drawSeekBar = (SeekBar)findViewById(com.jirbo.adcolony.R.id.seekbar);
        drawSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Slider progress maps to brush size by dividing by 100, so progress 40 sets size
                // 0.4. setBrushSelected applies the inverse mapping.
                if(getDrawingView()!=null){
                    getDrawingView().getBrushSettings().setSize(value / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorBgListView = (HorizontalListView) findViewById(com.zaltevan.activity.R.id.color_bg_listview);
        colorAdapter = new ColorAdapter2(context);

        // The color list is filled once, here, from the CollageBgManager singleton.
        colorAdapter.setColors(CollageBgManager.getInstance().getColorItems());

        colorBgListView.setAdapter(colorAdapter);

        colorBgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The selection highlight moves even when no drawing view is available, because
                // itemClicked checks for one only afterwards.
                if(view instanceof CollageBgItemView) {

                    if(curItemView != null) {
                        curItemView.setSelected(false);
                    }
                    view.setSelected(true);


                    curItemView = (CollageBgItemView)view;
                    FrameItem frameItem = curItemView.getFrameItemInfo();


                    itemClicked(frameItem);

                    colorBgListView.scrollToVisiableByItemView(position,view);
                }
            }
        });

        findViewById(com.zaltevan.activity.R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onDownClicked();
                }
            }
        });

        // Consume touches so they do not reach views underneath
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Asks the listener on every call instead of caching, so the panel always acts on whatever
     * view the listener returns at that moment.
     */
    private DrawingView getDrawingView() {
        if(listener != null) {
            return listener.provideDrawingView();
        }
        return null;
    }

    private void itemClicked(FrameItem frameItem) {
        if(getDrawingView()==null){
            return;
        }

        // A color item sets the brush to its fallbackColor and marks it in the adapter by
        // infoName. A null item falls back to white without changing the adapter's selection.
        if(frameItem != null) {
            colorAdapter.setSelectedColor(frameItem.infoName);
            getDrawingView().getBrushSettings().setColor(frameItem.fallbackColor);
        } else {
            getDrawingView().getBrushSettings().setColor(Color.WHITE);
        }
    }

    /**
     * With no drawing view nothing changes, not even the button highlight.
     */
    private void setBrushSelected(View view) {
        DrawingView drawingView = getDrawingView();
        if(drawingView==null){
            return;
        }

        eraserButton.setSelected(false);
        penButton.setSelected(false);
        pencilButton.setSelected(false);
        calligraphyButton.setSelected(false);
        airbrushButton.setSelected(false);
        view.setSelected(true);

        // Starts at PEN, so an id that matches none of the five buttons selects the pen type.
        int index = DrawBrushSettings.PEN;
        if(view.getId()==R.id.eraser) {
            index = DrawBrushSettings.ERASER;
        } else if(view.getId()==R.id.pen) {
            index = DrawBrushSettings.PEN;
        } else if(view.getId()==R.id.pencil) {
            index = DrawBrushSettings.PENCIL;
        } else if(view.getId()==R.id.calligraphy) {
            index = DrawBrushSettings.CALLIGRAPHY;
        } else if(view.getId()==R.id.air_brush) {
            index = DrawBrushSettings.AIR_BRUSH;
        }

        DrawBrushSettings brushSettings = getDrawingView().getBrushSettings();
        brushSettings.setBrushType(index);

        // Pushes the brush's stored size back to the slider, so size 0.25 shows as 25. If the
        // value changes, the slider listener fires and writes progress / 100 back, so a size of
        // 0.257 is stored as 0.25.
        int progress = (int) (brushSettings.getSize() * 100);
        drawSeekBar.setProgress(progress);
    }

    public void initDrawingHandleBtn() {
        if (getDrawingView() == null) {
            return;
        }
        drawBrushView.setDrawingView(getDrawingView());

        // Each stroke enables undo and disables redo without consulting the stacks.
        getDrawingView().setOnDrawListener(new DrawingView.OnDrawListener() {
            @Override
            public void onDraw() {
                undoButton.setEnabled(true);
                redoButton.setEnabled(false);
            }
        });

        // Initial enablement comes from the stacks themselves, so opening the panel over an
        // existing drawing shows the matching state.
        undoButton.setEnabled(!getDrawingView().isUndoStackEmpty());
        redoButton.setEnabled(!getDrawingView().isRedoStackEmpty());

        int type = getDrawingView().getBrushSettings().getBrushType();
        // Highlights the button for the current brush type and, through setBrushSelected, moves
        // the slider to the brush's size. An unknown type leaves both as they were.
        switch (type) {
            case DrawBrushSettings.PEN:
                setBrushSelected(penButton);
            break;
            case DrawBrushSettings.PENCIL:
                setBrushSelected(pencilButton);
            break;
            case DrawBrushSettings.CALLIGRAPHY:
                setBrushSelected(calligraphyButton);
            break;
            case DrawBrushSettings.AIR_BRUSH:
                setBrushSelected(airbrushButton);
            break;
            case DrawBrushSettings.ERASER:
                setBrushSelected(eraserButton);
            break;

        }
    }

    @Override
    public void onClick(View view) {
        if(getDrawingView()==null){
            return;
        }

        // After undo or redo, both buttons are recomputed from whether each stack is empty.
        if(view.getId()==com.zaltevan.activity.R.id.redo) {
            getDrawingView().redo();
            undoButton.setEnabled(!getDrawingView().isUndoStackEmpty());
            redoButton.setEnabled(!getDrawingView().isRedoStackEmpty());
        } else if(view.getId()==com.zaltevan.activity.R.id.undo) {
            getDrawingView().undo();
            undoButton.setEnabled(!getDrawingView().isUndoStackEmpty());
            redoButton.setEnabled(!getDrawingView().isRedoStackEmpty());
        } else {
            // Besides undo and redo, only the five brush buttons have this view as click handler,
            // so this branch handles brush taps.
            setBrushSelected(view);
        }
    }

    /**
     * The initial sync happens only when the listener returns a drawing view. Passing null just
     * detaches, and later actions then do nothing.
     */
    public void setListener(DrawActionListener drawActionListener) {
        this.listener = drawActionListener;
        initDrawingHandleBtn();
    }
}
