/*
 * Panel with two sliders, rosy and whiten, that previews each change and records a beauty history
 * step on OK. onCreate takes the controller from the activity, copies the current history step's
 * process list into selectedItems and its beauty item into originalParams, and picks colours for
 * WHITE mode. onViewCreated binds the views and positions the sliders from originalParams. Each
 * slider move updates currentItem and the matching level on originalParams, merges the change into
 * selectedItems by filter id, and pushes a preview through setSourceItems. Cancel, or leaving
 * without either button, resubmits the mask manager's elements through addLayers.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

import app.editor.ElementListProvider;
import app.editor.config.BitmapUtils;
import app.editor.model.FlipState;
import app.filter.FilterParams;
import history.BeautyHistoryItem;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seekbar.OnSeekChangeListener;
import seekbar.SeekParams;

public class RosyWhitenFragment extends Fragment implements View.OnClickListener, OnSeekChangeListener , SeekBar.OnSeekBarChangeListener {
    public final String tag = "CategoryRosyWhiten";
    public ConstraintLayout rosyMainLayout;
    public AppCompatTextView rosyLabel;
    public IndicatorSeekBar rosySeekBar;
    public AppCompatTextView whitenRosyLabel;
    public AppCompatSeekBar whitenSeekBar;
    public AppCompatTextView whitenValueText;
    public AppCompatImageButton skinCancelButton;
    public AppCompatImageButton skinOkButton;
    public AppCompatTextView whitenTitle;
    public IController controller;
    //玫瑰值
    public float rosyValue = 0.0F;
    //美白值
    public float whitenValue = 0.0F;
    /**
     * Set by either button so that onDestroyView does not resubmit the layers a second time.
     */
    public boolean confirmed = false;
    //玫瑰值
    public float initialRosy = 0.0F;
    //美白值
    public float initialWhiten = 0.0F;
    //显示模式
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int textColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    /**
     * Filter list seeded from the history step. Slider changes merge into it by filter id, and
     * saveHistory stores it as the process list.
     */
    public List<FilterParams> selectedItems = new ArrayList<>();
    /**
     * One object shared by both sliders: its filter id switches between SKIN_WHITEN and SKIN_ROSY
     * on every move. saveHistory records whichever slider moved last. applyFilterItem copies it
     * before adding it to the list, so list entries do not change when it is reused.
     */
    public FilterParams currentItem = new FilterParams();
    /**
     * Replaced in onCreate by the current history step's beauty item, which may be null.
     */
    public BeautyHistoryItem originalParams = new BeautyHistoryItem();


    public RosyWhitenFragment() {
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_rosy_whiten, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bindViews must run first because updateViewsFromParams writes to the views it finds.
        updateViewsFromParams();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!confirmed){
            refreshFilters();
        }

    }

    /**
     * 重新提交图层列表
     */
    public final void refreshFilters(){
        // Passes hasChanged() with the elements so addLayers knows whether the beauty values moved
        // from their starting levels. setFragment(this) runs even when there is no mask manager.
        if (controller != null){
            ElementListProvider elementListProvider = controller.getMaskManager();
            if (elementListProvider != null){
                List<HistoryItem> historyItems = elementListProvider.getElements();
                controller.addLayers(historyItems, hasChanged());
            }
            controller.setFragment(this);
        }
    }

    /**
     * 保存操作步骤
     */
    public final void saveHistory(){
        // Rosy is stored as the smooth level and whiten as the whiten level, both in level units
        // (for example -0.4 and 2.0), not as slider positions.
        if (controller != null){
            HistoryRecord operatePathHistoryItem = new HistoryRecord();
            //设置操作id
            operatePathHistoryItem.setHistoryId(HistorySteps.HistoryIds.BEAUTY);
            operatePathHistoryItem.setGpuParameter(currentItem);
            operatePathHistoryItem.setProcessList(selectedItems);
            BeautyHistoryItem beautyHistoryItem = new BeautyHistoryItem();
            beautyHistoryItem.setSmoothLevel(rosyValue);
            beautyHistoryItem.setHistoryId(HistorySteps.HistoryIds.BEAUTY);
            beautyHistoryItem.setWhitenLevel(whitenValue);
            operatePathHistoryItem.setBeautyHistoryItem(beautyHistoryItem);
            controller.applyOperation(operatePathHistoryItem);
        }
    }

    /**
     * If controller or params is null, nothing happens and the list is not updated. Only the
     * single changed parameter, not the whole list, is sent to getFilteredElements, with all three
     * flip flags false.
     */
    public final void applyFilterItem(List<FilterParams> list, FilterParams params){
        if (controller != null && params != null){
            FilterParams gpuParams = new FilterParams();
            gpuParams.setFilterId(params.getFilterId());
            gpuParams.setIntensity(params.getIntensity());
            //添加或者覆盖滤镜参数
            addOrReplaceItem(list, gpuParams);
            ElementListProvider elementListProvider = controller.getMaskManager();
            if (elementListProvider != null){
                List<FilterItem> filterItems = elementListProvider.getFilteredElements(Collections.singletonList(gpuParams),
                        new FlipState(false, false, false));
                controller.setSourceItems(filterItems);
            }
        }
    }

    /**
     * 更新当前view
     */
    public final void updateViewsFromParams(){
        // Converts stored levels to slider positions. For example, a smooth level of -0.3 gives
        // rosy position 30, and a whiten level of 2.0 gives 2.0*100/4 = 50, shown as "50". If
        // originalParams is null, the sliders keep their layout defaults and both initial values
        // stay 0.
        if (originalParams != null){
            // Rosy levels are stored as negative numbers, so they are negated: -(-0.3)*100 = 30.
            rosyValue= - originalParams.getSmoothLevel() * 100;
            initialRosy = originalParams.getSmoothLevel();
            // The whiten slider runs at a quarter of the level scale: level = position*4/100, so
            // position = level*100/4.
            whitenValue = originalParams.getWhitenLevel() * 100 / 4;
            initialWhiten = originalParams.getWhitenLevel();
            whitenValueText.setText(String.valueOf((int) whitenValue));

            whitenSeekBar.setProgress((int) whitenValue);
            rosySeekBar.setProgress((int) rosyValue);
            // setProgress can trigger the seek listeners, which overwrite rosyValue and
            // whitenValue. These assignments reset both to the raw levels, so hasChanged compares
            // values in the same units as initialRosy and initialWhiten.
            rosyValue = initialRosy;
            whitenValue = initialWhiten;
        }
        applyTypeStyle();

    }

    /**
     * 绑定view
     */
    public final void bindViews(View view) {
        rosyMainLayout = view.findViewById(EditorResourceIds.editor_rosy_skin_main);
        rosyLabel = view.findViewById(EditorResourceIds.editor_skin_white_rosy_text);
        rosySeekBar = view.findViewById(EditorResourceIds.editor_skin_white_rosy_seekBar);
        whitenRosyLabel = view.findViewById(EditorResourceIds.editor_skin_whiten_rosy);
        whitenSeekBar = view.findViewById(EditorResourceIds.editor_whiten_seekBar);
        whitenValueText = view.findViewById(EditorResourceIds.editor_whiten_value);
        skinCancelButton = view.findViewById(EditorResourceIds.editor_skinCancel);
        skinOkButton = view.findViewById(EditorResourceIds.editor_skinOk);
        whitenTitle = view.findViewById(EditorResourceIds.editor_whiten_text);

        whitenSeekBar.setOnSeekBarChangeListener(this);
        rosySeekBar.setOnSeekChangeListener(this);
        skinCancelButton.setOnClickListener(this);
        skinOkButton.setOnClickListener(this);
    }

    /**
     * 更新或添加滤镜参数
     */
    public final void addOrReplaceItem(List<FilterParams> items, FilterParams item){
        // Matches entries by filter id with ==. The first match has its intensity updated in
        // place; otherwise the item is appended. This keeps at most one entry per id among the
        // entries added here.
        ImageProcess.FilterIds filterId = item.getFilterId();
        //检查列表中是否包含指定过滤器id的项。
        if (BitmapUtils.containsFilter(filterId, items)){
            for (FilterParams filterItem : items) {
                if (filterItem.getFilterId() == filterId) {
                    filterItem.setFilterId(filterId);//替换参数
                    filterItem.setIntensity(item.getIntensity());
                    break;
                }
            }
        }else {
            items.add(item);//添加参数
        }
    }

    /**
     * Applies thumbColor and progressColor with SRC_ATOP and skips any drawable that is null.
     */
    public final void tintSeekBar(SeekBar seekBar){
        Drawable drawable = seekBar.getThumb();
        if (drawable != null){
            drawable.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable bg = seekBar.getProgressDrawable();
        if (bg != null){
            bg.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    public final void applyTypeStyle(){
        // DEFAULT keeps the layout's own colours. The colours used here come from onCreate only in WHITE
        // mode, otherwise the black and white field defaults apply.
        if (typeStyle != IController.TypeStyle.DEFAULT){
            rosyMainLayout.setBackgroundColor(backgroundColor);
            // Only the whiten slider is tinted; the rosy IndicatorSeekBar keeps its own colours.
            tintSeekBar(whitenSeekBar);
            whitenValueText.setTextColor(textColor);
            skinCancelButton.setColorFilter(textColor);
            skinOkButton.setColorFilter(textColor);
            rosyLabel.setTextColor(textColor);
            whitenTitle.setTextColor(textColor);
            whitenRosyLabel.setTextColor(textColor);
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        //点击"取消"按钮
        if (resId == EditorResourceIds.editor_skinCancel){
            // Setting this flag stops onDestroyView from calling refreshFilters a second time.
            confirmed = true;
            refreshFilters();
        } else if (resId == EditorResourceIds.editor_skinOk){ //点击"确定"按钮
            confirmed = true;
            if (controller != null){
                ElementListProvider elementListProvider = controller.getMaskManager();
                if (elementListProvider != null){
                    //判断美颜参数值是否有变化，有则更新历史，无则获取原始数据。
                    if (hasChanged()){
                        saveHistory();
                        List<HistoryItem> historyItems = elementListProvider.getElements();
                        controller.updateItems(historyItems);
                    }else {
                        List<HistoryItem> historyItems = elementListProvider.getElements();
                        // hasChanged() is always false in this branch.
                        controller.addLayers(historyItems, hasChanged());
                    }
                }
                // Runs for OK whether or not the values changed, as long as a controller exists.
                controller.setFragment(this);
            }

        }
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic setProgress calls also apply a filter. For
        // example, position 25 becomes 100, whitenValue 1.0 and the label "100 ".
        progress = progress * 4;
        whitenValue = progress /(float) 100;
        whitenValueText.setText(progress + " ");

        originalParams.setWhitenLevel(whitenValue);
        currentItem.setFilterId(ImageProcess.FilterIds.SKIN_WHITEN);
        currentItem.setIntensity(whitenValue);
        applyFilterItem(selectedItems, currentItem);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController){
            this.controller = (IController) activity;
        }
        // Without a controller, typeStyle stays DEFAULT, selectedItems stays empty and
        // originalParams keeps its fresh empty item.
        if (controller != null){
            //获取显示模式类型
            typeStyle = controller.getTypeStyle();
            //获取历史步骤
            HistorySteps historySteps = controller.getHistorySteps();
            if (historySteps != null){
                HistoryRecord lastItem = historySteps.getCurrentStep();
                if (lastItem != null){
                    selectedItems.addAll(lastItem.getProcessList());
                    originalParams = lastItem.getBeautyHistoryItem();
                }

            }
        }
        //判断模式
        if (typeStyle == IController.TypeStyle.WHITE){
            textColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            thumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }

    }

    @Override
    public void onSeeking(SeekParams params) {
        // Rosy progress becomes a negative fraction; for example, position 40 gives -0.4, which is
        // also stored as the smooth level.
        rosyValue = -params.progress/ (float) 100;
        currentItem.setFilterId(ImageProcess.FilterIds.SKIN_ROSY);
        currentItem.setIntensity(rosyValue);
        originalParams.setSmoothLevel(rosyValue);
        applyFilterItem(selectedItems, currentItem);

    }

    /**
     * Compares floats exactly against the levels captured when the view was created. Moving a
     * slider away and back to the same position counts as no change: with an initial whiten of
     * 2.0, position 50 gives 50*4/100 = 2.0 again.
     */
    public final boolean hasChanged(){
        return  initialRosy != rosyValue
                || whitenValue != initialWhiten;
    }
}
