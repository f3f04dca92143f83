/*
 * Lets the user narrow a hotel search in one city, either by typing a keyword or by choosing an
 * entry from district, business-circle, landmark and metro lists read from the local database. The
 * city, the current field and either the keyword or the selected area arrive in the launching
 * Intent. initViews must run before initData, which writes into the edit box and the select view,
 * and the application object must be set before initData reads its feature flags. Typed text comes
 * back under "keywords" only, while a list choice comes back with both "keywords" and "field",
 * each with RESULT_OK.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.TravelDatabaseManager;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.listselect.SelectData;
import com.garteno.jjtravel.model.util.listselect.SelectHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地高级搜索页面
 */

public class SearchKeywords extends HotelNavBaseActivity implements TextWatcher, View.OnClickListener, KeywordsSelectView.KeywordSelectListener {

    private final String KEY_CITY = "city";
    private final String KEY_KEYWORDS = "keywords";
    private final String KEY_FIELD = "field";
    private final String KEY_AREA = "area";

    /* Views */
    private KeywordsSelectView keywordsView;
    private EditText keywordsEdit, clearEdit;
    private Button clearButton;

    /* Data */
    private SelectHolder selectHolder;
    private AppApplication app;
    private TravelDatabaseManager dataManager;
    /**
     * Only area gets an initial value (""); city, keywords and field stay null until read from the
     * Intent.
     */
    private String city, keywords, field, area = "";
    private List<String> districtNames;
    private List<SelectData> districts, businessCircles, landmarks, subwayLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keywords);

        dataManager = TravelDatabaseManager.getInstance(this);
        city = this.getIntent().getStringExtra(KEY_CITY);

        initNavViews();
        setNavTitle("高级搜索");
        setRightTextAction("清空", this);
        initViews();
        app = (AppApplication) getApplication();

        // The selection overlay shows only while the keyword box has focus; moving focus to
        // clearEdit elsewhere hides it.
        this.keywordsEdit.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            keywordsView.setOverlayVisible(true);
                        } else {
                            keywordsView.setOverlayVisible(false);
                        }
                    }
                }
        );

        setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        field = this.getIntent().getStringExtra(KEY_FIELD);
        // Only one of keywords and area is preloaded from the Intent, chosen by the field; when
        // the keyword is used, area keeps its "" default.
        if (KeywordsSelectView.isBrandOrOther(field)) {
            keywords = this.getIntent().getStringExtra(KEY_KEYWORDS);
        } else {
            area = this.getIntent().getStringExtra(KEY_AREA);
        }

        initData();
    }

    /**
     * Initialize views
     */
    private void initViews() {
        keywordsView = (KeywordsSelectView) findViewById(R.id.keywords_container);
        keywordsEdit = (EditText) findViewById(R.id.key_edittext);
        clearButton = (Button) findViewById(R.id.keywords_clear);
        clearEdit = (EditText) findViewById(R.id.keywords_clear_edittext);

        keywordsView.setKeywordSelectListener(this);
        clearButton.setOnClickListener(this);
        keywordsEdit.addTextChangedListener(this);
        keywordsEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the IME send action or an Enter key event; returning true consumes
                // every editor action, including ones that do not submit.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitKeywords();
                }
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the keyboard becomes hidden, focus leaves the edit box, which hides the overlay
        // through the focus listener.
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            // keyboard hidden
            keywordsEdit.clearFocus();
        }
    }

    /**
     * Load data from database
     */
    private void initData() {
        // A blank keyword leaves the edit box empty.
        if (!StringUtils.isBlank(keywords)) {
            keywordsEdit.setText(keywords);
        }

        districtNames = dataManager.queryDistrictNames(city);
        businessCircles = dataManager.queryBusinessNames(city);
        subwayLines = dataManager.queryMetroStations(city);
        landmarks = dataManager.queryLandmarkNames(city);

        selectHolder = new SelectHolder();
        districts = new ArrayList<SelectData>();

        // The district list always starts with an all-districts entry, so the district tab is
        // present even when the city has no district rows.
        districts.add(new SelectData("全部区域"));
        for (String district : districtNames) {
            districts.add(new SelectData(district));
        }

        selectHolder.getDataMap().put("区域", districts);
        // Each remaining category is added only when its application flag is on and the query
        // returned at least one entry; otherwise its tab is left out.
        if(app.businessEnabled){
            if(businessCircles.size()>0){
                selectHolder.getDataMap().put("商圈", businessCircles);
            }
        }
        if(app.landmarkEnabled){
            if(landmarks.size()>0){
                selectHolder.getDataMap().put("地标", landmarks);
            }
        }
        if(app.metroEnabled){
            if(subwayLines.size()>0){
                selectHolder.getDataMap().put("地铁", subwayLines);
            }
        }


        // area marks the current selection; "" means none.
        keywordsView.setData(selectHolder, area);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then finish and the slide animation follow.
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Close keyboard
     */
    protected void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            try {
                // Uses clearEdit's window token; any exception from hiding the keyboard is printed
                // and ignored.
                manager.hideSoftInputFromWindow(clearEdit.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 左上角返回按钮点击事件
            case R.id.nav_titlebar_lefticon:
                onBackPressed();
                break;
            case R.id.nav_titlebar_right_text:
                // The clear action empties the typed text, hides the keyboard and parks focus on
                // clearEdit.
                keywordsEdit.setText("");
                hideSoftKeyboard();
                clearEdit.requestFocus();
                // A null area from the Intent also differs from "", so it is reset here and the
                // view is redrawn with no selection.
                if (!"".equals(area)) {
                    area = "";
                    keywordsView.setData(selectHolder, area);
                }
                break;
            // The keywords_clear button submits the typed keyword rather than clearing it.
            case R.id.keywords_clear:
                submitKeywords();
                break;
        }
    }

    /**
     * Return the keywords user selected
     */
    private void submitKeywords() {
        // Hiding the keyboard and moving focus come before the result is set; the Intent carries
        // only the typed text under "keywords", with no field, and that text may be empty.
        hideSoftKeyboard();
        clearEdit.requestFocus();
        Intent i = new Intent();
        i.putExtra(KEY_KEYWORDS, keywordsEdit.getText().toString());
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box moves focus to clearEdit, which also hides the selection overlay.
        if ("".equals(keywordsEdit.getText().toString())) {
            clearEdit.requestFocus();
        }
    }

    @Override
    public void onKeywordSelected(String field, String keywords) {
        Intent i = new Intent();
        i.putExtra(KEY_KEYWORDS, keywords);
        i.putExtra(KEY_FIELD, field);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    class NoopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }
}
