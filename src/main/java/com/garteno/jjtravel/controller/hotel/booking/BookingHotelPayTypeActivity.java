/*
 * Lets the user pick one of up to three pay types for a hotel booking and hands the choice back to
 * the calling screen as an activity result. onCreate reads the pay type list and the caller's
 * current choice from the intent extras, binds the three fixed option rows, then showPayTypes
 * fills the rows and tags each label with its PayType. Each tap on a row reads that tag back into
 * selectedPayType and calls highlightPayType, which marks the matching row and copies its
 * guarantee and cancel texts into the policy area. The confirm button returns selectedPayType
 * under the key "payType" with RESULT_OK.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PayType;
import com.garteno.jjtravel.model.util.BigDataUtil;

import java.util.ArrayList;

public class BookingHotelPayTypeActivity extends HotelNavBaseActivity implements View.OnClickListener {

    /**
     * Three fixed option rows: list entries 0, 1 and 2 map to rows one, two and three, and any
     * entries after the third are not shown.
     */
    private RelativeLayout oneLayout, twoLayout, threeLayout;
    private TextView oneText, twoText, threeText,guaranteeText,cancelText, separationLine1, separationLine2;
    private Button confirmButton;

    /**
     * Replaced in readIntentData by the caller's list, so the empty list here is only a starting
     * value.
     */
    private ArrayList<PayType> payTypes = new ArrayList<PayType>();
    /**
     * The choice that confirm returns: the caller's current pay type, or the first list entry if
     * there is none, then whatever row was last tapped.
     */
    private PayType selectedPayType;
    private ImageView oneSelectImage, twoSelectImage, threeSelectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_paytype);
        beginPageView(BigDataConstant.View.选择订单类型.toString());
        // The extras must be read before showPayTypes, and initViews must run before it, because
        // showPayTypes writes into the view fields that initViews looks up.
        readIntentData();
        initViews();
        showPayTypes();

    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Unchecked cast: the caller must put an ArrayList of PayType under "payTypeList".
        payTypes = (ArrayList<PayType>) bundle.getSerializable("payTypeList");
        // May be null; then showPayTypes selects the first listed pay type.
        selectedPayType = (PayType) bundle.getSerializable("currentPayType");
    }

    private void initViews() {
        this.initNavViews();
        // 修改标题
        setNavTitle(getString(R.string.hotel_booking_paytype_titlebar));
        // 获取控件实例
        oneLayout = (RelativeLayout) this.findViewById(R.id.booking_payment_type_one_layout);
        twoLayout = (RelativeLayout) this.findViewById(R.id.booking_payment_type_two_layout);
        threeLayout = (RelativeLayout) this.findViewById(R.id.booking_payment_type_three_layout);

        oneText = (TextView) this.findViewById(R.id.booking_payment_type_one);
        twoText = (TextView) this.findViewById(R.id.booking_payment_type_two);
        threeText = (TextView) this.findViewById(R.id.booking_payment_type_three);
        guaranteeText = (TextView)this.findViewById(R.id.booking_paytype_guarantee_pliocy_tv);
        cancelText = (TextView)this.findViewById(R.id.booking_paytype_cancel_pliocy_tv);

        separationLine1 = (TextView) findViewById(R.id.booking_paytype_separation_line1);
        separationLine2 = (TextView) findViewById(R.id.booking_paytype_separation_line2);
        oneSelectImage = (ImageView) this.findViewById(R.id.booking_payment_type_one_select);
        twoSelectImage = (ImageView) this.findViewById(R.id.booking_payment_type_two_select);
        threeSelectImage = (ImageView) this.findViewById(R.id.booking_payment_type_three_select);
        confirmButton = (Button)findViewById(R.id.booking_paytype_btn);
        // 注册监听
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


    }

    /**
     * Each label's tag holds its PayType, and onClick and highlightPayType both read that tag
     * later, so a row whose label has no tag can't be chosen.
     */
    private void showPayTypes() {
        try {
            // The first slot is highlighted by default before the caller's current choice is
            // applied below, so some slot is always marked when the list is not empty. Without a
            // current choice the first slot is also the selection.
            if (payTypes.size() > 0 && payTypes.get(0) != null) {
                oneText.setText(payTypes.get(0).getLabel());
                oneLayout.setVisibility(View.VISIBLE);
                oneText.setTag(payTypes.get(0));
                highlightPayType(payTypes.get(0));
                if (selectedPayType == null) {
                    selectedPayType = payTypes.get(0);
                }
            } else {
                oneText.setVisibility(View.GONE);
            }
            if (payTypes.size() > 1 && payTypes.get(1) != null) {
                twoLayout.setVisibility(View.VISIBLE);
                twoText.setText(payTypes.get(1).getLabel());
                twoText.setVisibility(View.VISIBLE);
                twoText.setTag(payTypes.get(1));
            } else {
                twoText.setVisibility(View.GONE);
            }
            if (payTypes.size() > 2 && payTypes.get(2) != null) {
                threeLayout.setVisibility(View.VISIBLE);
                threeText.setText(payTypes.get(2).getLabel());
                threeText.setVisibility(View.VISIBLE);
                threeText.setTag(payTypes.get(2));
            } else {
                threeText.setVisibility(View.GONE);
            }
            // Separators follow the list size. With 2 entries only the first line shows, and with
            // 3 both show. For any other size the layout's own visibility stays.
            if (payTypes.size() == 2) {
                separationLine1.setVisibility(View.VISIBLE);
                separationLine2.setVisibility(View.GONE);
            }
            if (payTypes.size() == 3) {
                separationLine1.setVisibility(View.VISIBLE);
                separationLine2.setVisibility(View.VISIBLE);
            }
            // This runs after all three tags are set, so a caller choice in row two or three takes
            // over the first-row mark. The match uses equals, so the caller's PayType must equal
            // one of the list entries to be marked.
            if (selectedPayType != null) {
                highlightPayType(selectedPayType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is set before finish so the caller's onActivityResult receives the "payType"
     * extra. The transition has no enter animation and R.anim.layout_down as the exit animation.
     */
    private void finishWithPayType(PayType payType) {
        Intent intent = new Intent();
        intent.putExtra("payType", payType);
        setResult(RESULT_OK, intent);
        overridePendingTransition(0,R.anim.layout_down);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Each option row first logs its analytics event, then changes the selection only if its
        // label carries a tag. A tap on a row with no pay type logs but changes nothing.
        switch (v.getId()) {
            case R.id.booking_payment_type_one_layout:
                BigDataUtil.event(BigDataConstant.Event.点击选择门店支付.toString(),
                        BigDataConstant.View.选择订单类型.toString());
                if (oneText.getTag() != null) {
                    selectedPayType = (PayType) oneText.getTag();
                    highlightPayType(selectedPayType);
                }
                break;
            case R.id.booking_payment_type_two_layout:
                BigDataUtil.event(BigDataConstant.Event.点击选择预付首晚.toString(),
                        BigDataConstant.View.选择订单类型.toString());
                if (twoText.getTag() != null) {
                    selectedPayType = (PayType) twoText.getTag();
                    highlightPayType(selectedPayType);
                }
                break;
            case R.id.booking_payment_type_three_layout:
                BigDataUtil.event(BigDataConstant.Event.点击选择全额支付.toString(),
                        BigDataConstant.View.选择订单类型.toString());
                if (threeText.getTag() != null) {
                    selectedPayType = (PayType) threeText.getTag();
                    highlightPayType(selectedPayType);
                }
                break;
            // Ends this page view, naming the page that follows, then returns the selection. With
            // an empty list and no caller choice, the returned pay type is null.
            case R.id.booking_paytype_btn:
            	BigDataUtil.view(endPageView(BigDataConstant.View.下单录入页面.toString()));
                BigDataUtil.event(BigDataConstant.Event.点击确定按钮.toString(),
                        BigDataConstant.View.选择订单类型.toString());
                finishWithPayType(selectedPayType);
                break;
            // Leaves without calling setResult, so the caller gets RESULT_CANCELED and no pay
            // type.
            case R.id.nav_titlebar_lefticon:
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),
                        BigDataConstant.View.选择订单类型.toString());
                onBackPressed();
                finish();
                break ;
            default:
                break;
        }
    }

    /**
     * Compares payType with the tags of rows one, two and three in that order, and the first match
     * wins. Only the matching row's check image stays visible, its label turns blue_lake and the
     * other labels turn black. If no tag matches, nothing changes. payType.equals is called
     * directly, so payType must not be null.
     */
    private void highlightPayType(PayType payType) {
        if (payType.equals(oneText.getTag())) {
            setOptionSelected(oneText,oneSelectImage,true);
            setOptionSelected(oneText,twoSelectImage,false);
            setOptionSelected(oneText,threeSelectImage,false);
            oneText.setTextColor(getResources().getColor(R.color.blue_lake));
            twoText.setTextColor(getResources().getColor(R.color.black));
            threeText.setTextColor(getResources().getColor(R.color.black));


        } else if (payType.equals(twoText.getTag())) {
            setOptionSelected(twoText,oneSelectImage,false);
            setOptionSelected(twoText,twoSelectImage,true);
            setOptionSelected(twoText,threeSelectImage,false);
            oneText.setTextColor(getResources().getColor(R.color.black));
            twoText.setTextColor(getResources().getColor(R.color.blue_lake));
            threeText.setTextColor(getResources().getColor(R.color.black));

        } else if (payType.equals(threeText.getTag())) {
            setOptionSelected(threeText,oneSelectImage,false);
            setOptionSelected(threeText,twoSelectImage,false);
            setOptionSelected(threeText,threeSelectImage,true);
            oneText.setTextColor(getResources().getColor(R.color.black));
            twoText.setTextColor(getResources().getColor(R.color.black));
            threeText.setTextColor(getResources().getColor(R.color.blue_lake));
        }
    }
    
    /**
     * Only a true call touches the policy texts. It reads the PayType from textView's tag, so that
     * tag must be set; a false call only hides imageView.
     */
    private void setOptionSelected(TextView textView ,ImageView imageView, boolean selected){
    	if(selected){
    		imageView.setVisibility(View.VISIBLE);
    		guaranteeText.setText(((PayType)textView.getTag()).getDescription());
    		cancelText.setText(((PayType)textView.getTag()).getCancelPolicyDesc());
    	}else{
    		imageView.setVisibility(View.GONE);
    	}
    	
    }
}
