/*
 * Runs the hotel booking entry screen: it takes the booking context passed in the intent, makes
 * sure the user is logged in, fetches a price and pay-type quote, and lets the user choose room
 * count, pay type, coupon, guests and contact before submitting the order. Control runs initData,
 * initViews, then refreshViews, fillOrderInfo, RefreshPriceTask, handlePriceResult, applyPriceTime
 * and finally the coupon requests. The background tasks and the click handlers share activity
 * fields: the selected pay type, coupon reduction and codes, the latest quote and coupon list, and
 * orderPayBean. After a successful submit, the order goes on to points payment, the payment page
 * or the success page.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.global.NumberPickerTools;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.base.SimplyReturnContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.DetailBean;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PayType;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PriceTimeDpaContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PriceTimeDpaForm;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.ContactInfo;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderForm;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelRoom;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponContainer;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponListForm;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponUseInfo;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.util.ActivityUtils;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.FileUtil;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.garteno.jjtravel.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the callback for the room count dialog through selectRoomCount, and as the single
 * click handler for the views bound in bindListeners.
 */
public class BookingHotelActivity extends HotelNavBaseActivity implements View.OnClickListener, RoomCountDialog.RoomCountListener {

    /**
     * Request code for the system contact picker. It differs from REQUEST_LOGIN 2001,
     * REQUEST_PAY_TYPE 1198 and REQUEST_COUPON 1199, so the switch in onActivityResult can tell
     * the four results apart.
     */
    private static final int REQUEST_CONTACT = 20;
	private ImageView roomImage;
	private TextView hotelNameView,roomNameView,breakfastView,checkInDateView,checkOutDateView,payTypeView,couponView,totalPriceView,guaranteePolicyView,cancelPolicyView,priceDetailArrow;
	private TextView firstGuestLabel,secondGuestLabel,thirdGuestLabel,priceLabel,paymentLabel,guaranteeLabel,priceDetailHint;
	private EditText guest1Edit,guest2Edit,guest3Edit,contactNameEdit,contactPhoneEdit;
	private LinearLayout payTypeLayout,couponLayout,priceDetailLayout;
	private RelativeLayout secondGuestLayout,thirdGuestLayout,cancelPolicyLayout,submitLayout,priceDetailPanel;
	private HotelRoom room;
	private RelativeLayout contentLayout;
	private LinearLayout loadingLayout;
    private ImageView contactPickIcon;
    /**
     * Red error text set on the second or third guest field when its text equals another guest's
     * non-empty name; built once per instance.
     */
    final CharSequence nameDuplicateTip = Html.fromHtml("<font color='red'>入住人姓名不可重复</font>");
	
	private Button submitButton;
	private NumberPickerTools roomPicker;
	private PriceTimeDpaForm priceTimeForm;
	/**
	 * Booking context from the intent. Its query form is changed in place when dates or room count
	 * change, and the whole object is passed on to the payment and success pages.
	 */
	private BookBeans bookBeans;
	private OrderForm orderForm;
	/**
	 * Overwritten with app.coordinate once an order succeeds.
	 */
	private CoordinateBean coordinate=new CoordinateBean();
	/**
	 * Replaced with a fresh instance in initData. It collects price, policy, guest and order data
	 * during the flow and is the object handed to the next page.
	 */
	private OrderPayBean orderPayBean=new OrderPayBean();
	
	/**
	 * Latest successful price quote. checkAllPriceLoaded, applyCoupon and fillPriceDetail read it,
	 * so before the first successful quote it is null.
	 */
	private PriceTimeDpaContainer priceTimeContainer;
	private RoomPlansHolderBean roomPlansHolder;
	private CouponListForm couponListForm =new CouponListForm();
	/**
	 * coupons holds the most recent coupon list reply; couponsFirst and couponsSecond keep the
	 * reply for slot 0 (first payment) and slot 1 (full payment).
	 */
	private CouponContainer coupons,couponsFirst,couponsSecond;
	/**
	 * orderType is the trimmed name of the chosen pay type, and guaranteePolicy is its
	 * description; both are set in updatePolicy. couponCodes is sent in the order form and is
	 * cleared whenever the pay type changes.
	 */
	private String userId="", orderType="",guaranteePolicy="",couponCodes="";
	/**
	 *  保存用户选择的支付方式的键名
	 */
	private String PAY_TYPE_KEY="PAY_TYPE";
	/**
	 *  用户选择的支付方式
	 */
	private String savedPayType="";
	/**
	 * recalcPrice parses this type's amount and fillPriceDetail reads its charge. Until the first
	 * quote arrives it is null, and those calls then fail inside their catch blocks.
	 */
	private PayType selectedPayType;
	private ArrayList<PayType> payTypes;
	
	private TextView cancelSafeMoneyView;
	
	/**
	 * Coupon reduction in whole units, equal to coupon price times count: 20 × 2 gives 40.
	 * recalcPrice subtracts it from the pay and total amounts.
	 */
	private int reductionAmount=0;
	
	// coupon load state for the first-payment amount and the full-payment amount
	private boolean[] priceLoaded=new boolean[]{false,false};
	
	/**
	 * True while the price detail panel is open. onBackPressed and submitOrder check it so they
	 * close the panel first.
	 */
	private boolean priceDetailShown =false;
	/**
	 * Shared dialog listener that only dismisses.
	 */
	DialogInterface.OnClickListener cancelListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/**
	 * Dismisses, then calls onBackPressed. If the price panel is open, that call only closes the
	 * panel; otherwise it leaves the page.
	 */
	DialogInterface.OnClickListener backListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			onBackPressed();
		}
	};
	/**
	 * Coupon choice callback. An empty selection drops the reduction and recomputes; any other
	 * selection is stored as couponUseInfo and applied, and applyCoupon checks the stored value.
	 */
	CouponDialog.CouponSelectListener couponPickedListener=new CouponDialog.CouponSelectListener() {
		
		@Override
		public void onCouponSelected(CouponUseInfo info) {
			if(info.isEmpty()){
				reductionAmount=0;
				recalcPrice();
			}else{
				couponUseInfo=info;
				applyCoupon(info);
			}
		}
	};
	
	/**
	 * Only RefreshPriceTask instances are kept here, so onDestroy can cancel them; the other tasks
	 * are not stored.
	 */
	private RefreshPriceTask currentTask;
	private boolean needShowPrice;
	/**
	 * Public request codes used with startActivityForResult and startPageForResult;
	 * onActivityResult switches on them.
	 */
	public static final int REQUEST_LOGIN=2001,REQUEST_PAY_TYPE=1198,REQUEST_COUPON=1199;
	/**
	 * Pay-type name that blocks coupons, hides the cancel-safe rows and sends a successful order
	 * straight to the success page.
	 */
	private static final String PAYING_TYPE_NAME="PAYMENTING";
	
	private RelativeLayout cancelSafeLayout,cancelSafeMoneyLayout;
	private LinearLayout cancelSafeBar;
	private CheckBox cancelSafeCheckBox;
	private TextView cancelSafeRuleView;
	
	/**
	 * The order matters. initData reads the extras and builds priceTimeForm, initViews finds the
	 * views and binds listeners, and only then can the login-gated loading use both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_booking_new);
		beginPageView(BigDataConstant.View.下单录入页面.toString());
		initData();
		initViews();
		loadPriceIfLoggedIn();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Cancelling the running price task means AsyncTask skips its onPostExecute, so no quote is
	 * applied to views after destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(currentTask!=null){
			currentTask.cancel(true);
		}
	}
	
	/**
	 * Cancel leaves the page. Retry starts a new RefreshPriceTask, because an AsyncTask instance
	 * can run only once, and stores it so onDestroy can still cancel it. Errors while building or
	 * showing the dialog are only printed.
	 */
	public void showRetryDialog(String errorMessage) {
	    CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
	    builder.setMessage(errorMessage);
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	            onBackPressed();
	        }
	    });
	    builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            currentTask= new RefreshPriceTask();
                 executeTask(currentTask);
	        }
	    });
	    try {
	        CustomDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Shown when the quote fails for an unmatched reason. The dialog cannot be cancelled, so the
	 * user must choose between another hotel and another room type.
	 */
	private void showRoomUnavailableDialog() {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setTitle("房型不存在").setMessage("该房型暂时无法预订");
        builder.setNegativeButton("其他酒店", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds a new list query that keeps the stay dates and city, adds the current
                // location when one is known, opens the hotel list and closes this page.
                HotelQueryForm hotelQueryForm = new HotelQueryForm();
                hotelQueryForm.setDateCheckIn(bookBeans.getHotelQueryForm().getDateCheckIn());
                hotelQueryForm.setDateCheckOut(bookBeans.getHotelQueryForm().getDateCheckOut());
                hotelQueryForm.setCityName(bookBeans.getHotelQueryForm().getCityName());
                if (app.coordinate != null) {
                    hotelQueryForm.setLatitude(app.coordinate.getLatitude()+"");
                    hotelQueryForm.setLongitude(app.coordinate.getLongitude()+"");
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMain", false);
                bundle.putSerializable("hotelQueryForm", hotelQueryForm);
                startPageForResult(HotelListActivity.class, 0,bundle);
                finish();
            }
        });
        if (bookBeans.isOrderAgain() && bookBeans.isOrderAgainTodayOrder()) {
            addOtherRoomButton(builder);
        }else {
            addOtherRoomButton(builder);
        }
        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        
	}

    /**
     * 添加 其他房型 按钮
     */
    private void addOtherRoomButton(CustomDialog.CustomDialogBuilder builder) {
        builder.setPositiveButton("其他房型", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both paths open hotel detail and close this page. The plain path also sets
                // app.refreshRoomList first.
                if (bookBeans.isOrderAgain()) {
                    openHotelDetail();
                    finish();
                }
                else {
                    app.refreshRoomList = true;
                    openHotelDetail();
                    finish();
                }
            }
        });
    }
    /**
     * 打开酒店详情页
     */
    private void openHotelDetail() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMain", false);
        bundle.putSerializable("hotel", bookBeans.getHotelDetial().getHotelInfoBean());
        bundle.putSerializable("hotelQueryForm", bookBeans.getHotelQueryForm());
        startPageForResult(HotelDetailActivity.class, 0,bundle);
    }
    
    /**
     * 保存用户信息
     */
    private void saveUserProfile() {
        try {
            String loginUserId=app.loginContainer.getUserId();
            if (ActivityUtils.isNeedWrite(this)) {
                if (app.extraParams==null) {
                    app.extraParams=new HashMap<String, String>();
                }
                app.extraParams.put(app.loginContainer.getKuaidiKey(), loginUserId);
                FileUtil.saveObject(this, app.extraParams, "user_data_profile");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login button starts the login flow with the typed phone number as the user name.
     * Whenever the dialog is dismissed, the phone field is cleared.
     */
    protected void showLoginPrompt( String errorMessage) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage(errorMessage);
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requireLogin(REQUEST_LOGIN, DialogHelper.getTrimmedText(contactPhoneEdit));
            }
        });
        try {
            CustomDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    contactPhoneEdit.setText("");
                    
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Starts LoginActivity only when nobody is logged in. Its result comes back to
	 * onActivityResult under the given request code.
	 */
	private void requireLogin(int requestType,String param){
	    if (!app.loginContainer.isLogin()) {
	           Intent intent=new Intent(BookingHotelActivity.this, LoginActivity.class);
			   intent.putExtra("userName",param);
			   startActivityForResult(intent, requestType);
		}
	}

    /**
     * Applies a successful quote: shows its total, stores it in orderPayBean, checks points for
     * score plans, fills the pay-type list, picks a pay type, then loads coupons. Any exception
     * skips the remaining steps, but recalcPrice still runs at the end.
     */
    protected void applyPriceTime(PriceTimeDpaContainer priceContainer) {
        
		try {
            showTotalPrice(priceContainer.getTotalPrice());
            orderPayBean.setPriceTimeDpaBean(priceContainer);
			
			// For points plans with too few points, submit is disabled and the shortfall dialog is
			// shown. The rest of the quote is still applied.
			if(bookBeans.getPlansBean().isScore()){
			    if(!orderPayBean.isScoreEnough(app.loginContainer.getPoint())){
			        submitButton.setEnabled(false);
	                showScoreNotEnoughDialog();
			    }
			}
			setPayTypes(priceContainer.getPayTypes().getPayTypeList());
			if(priceContainer.getPayTypes().getPayTypeList()!=null){
			    // Asks the quote for a pay type, given the name saved from an earlier order.
			    // Coupons are loaded only when it returns one.
			    PayType firstPayTypeBean = priceContainer.getFirstPayTypeBean(savedPayType);
			    if (firstPayTypeBean!=null) {
			        selectedPayType=firstPayTypeBean;
			        updatePolicy(firstPayTypeBean);
			        selectPayType(firstPayTypeBean);
			        
			        orderPayBean.setWarrantPolicy(firstPayTypeBean.getDescription());
	                loadCouponsIfNeeded(priceContainer);
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		recalcPrice();
	}

    /**
     * When the quote asks for a coupon reload, the first room plan takes the quoted total, the
     * shown coupon is reset, and one coupon request is made per positive pay amount: slot 0 for
     * the first payment, slot 1 for the full payment. A non-positive amount marks its slot loaded
     * at once. A total that is not a whole number makes Integer.valueOf throw, and the rest of the
     * block is skipped.
     */
    private void loadCouponsIfNeeded(PriceTimeDpaContainer priceContainer) {
        if(priceContainer.isNeedReloadCoupons(bookBeans)){
		    bookBeans.getPlansBean().getRoomPlans().get(0).setRoomPrice(priceContainer.getTotalPrice());
		    try {
                resetCoupon();
                priceContainer.initPayMoney();
                if(priceContainer.firstPayMoney>0)
                    requestCoupons(Integer.valueOf(priceContainer.getTotalPrice()),Integer.valueOf(priceContainer.firstPayMoney),0);
                else
                    priceLoaded[0]=true;
                if(priceContainer.allPayMoney>0)
                    requestCoupons(Integer.valueOf(priceContainer.getTotalPrice()),Integer.valueOf(priceContainer.allPayMoney),1);
                else
                    priceLoaded[1]=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else{
		    // No reload is needed, so both slots count as loaded right away.
		    priceLoaded[0]=priceLoaded[1]=true;
		    checkAllPriceLoaded();
		}
    }

    private void resetCoupon() {
        this.reductionAmount=0;
		this.couponView.setText(getString(R.string.hotel_booking_no_coupons));
    }

    /**
     * Acts only when coupons exist and the quote has online pay. It returns while either slot is
     * still loading; once both are loaded it resets the flags so the next round starts fresh.
     */
    private void checkAllPriceLoaded() {
        if(coupons!=null&&coupons.getSize()>0&&priceTimeContainer!=null&&priceTimeContainer.hasOnlinePay()){
            for (boolean aPriceLoaded : priceLoaded) {
                if (!aPriceLoaded) {
                    return;
                }
            }
            clearPriceLoaded();
        }
        
    }

    private void clearPriceLoaded() {
        for(int i=0;i<priceLoaded.length;i++){
            priceLoaded[i]=false;
        }
    }
    
    /**
     * Clears coupon codes and reduction before the switch, so a coupon chosen under the previous
     * type is not carried over. Then it updates the label, the stored type, the policy text, the
     * cancel-safe rows and the shown total.
     */
    private void selectPayType(PayType paytype){
        couponCodes="";reductionAmount=0;
        applyPayTypeLabel(paytype);
        selectedPayType=paytype; 
        applyPayType(paytype); 
        
    }

    /**
     * Example: a need of 5000 points with 3200 available shows a lack of 1800. If either value is
     * not numeric, a generic message is shown instead. Both dialogs leave through backListener.
     */
    private void showScoreNotEnoughDialog() {
        
        try {
            Long needscore=Long.parseLong(orderPayBean.getTotalPrice());
            Long curScore=Long.parseLong(app.loginContainer.getPoint());
            Long lackScore=needscore-curScore;
            showConfirmDialog(String.format(getString(R.string.hotel_order_score_not_enough), needscore,lackScore),"返回", backListener);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showConfirmDialog("很抱歉，积分不足","返回", backListener);
        }
    }

    /**
     * Keeps the list for the pay-type picker and shows and tags the first entry. A null list
     * throws inside the try, so payTypes stays null and the pay-type row then ignores taps.
     */
    protected void setPayTypes(ArrayList<PayType> payTypeList) {
        this.payTypes=payTypeList;
        
        try {
            if(payTypeList.size()>0&&payTypeList.get(0)!=null){
                payTypeView.setText(payTypeList.get(0).getLabel());
                payTypeView.setTag(payTypeList.get(0));
                selectedPayType=payTypeList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * requireLogin starts the login flow when needed. In that case the views are filled
	 * later from onActivityResult.
	 */
	private void loadPriceIfLoggedIn(){
			if(requireLogin(REQUEST_LOGIN)){
				refreshViews();
			}
	}

	/**
	 * Copies member and stay data into the price form and chooses the plan to quote: the score
	 * plans for points stays, otherwise the first room plan. If that step throws, a back dialog is
	 * shown and no price is fetched.
	 */
	private void fillOrderInfo(){
		priceTimeForm.setCardType(app.loginContainer.getCardType());
		priceTimeForm.setMemberLevel(app.loginContainer.getMemberLevel());
		priceTimeForm.setNights(bookBeans.getHotelQueryForm().getNight());
		try {
		    bookBeans.setPlansBean(roomPlansHolder);
			if(bookBeans.getPlansBean().isScore()){
			    priceTimeForm.setPlansDetial(bookBeans.getPlansBean().getScoreRoomPlans());
			}else{
			    priceTimeForm.setPlansDetial(bookBeans.getPlansBean().getRoomPlans().get(0));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			showConfirmDialog(e.getMessage(),"返回", backListener);
			return;
		}
		orderPayBean.setTransferBean(bookBeans);
		
		userId=app.loginContainer.getUserId();

		fillCustomerInfo();
		// Only a valid rate code starts the price fetch; otherwise a busy message is shown and the
		// page is left.
		if(priceTimeForm.verifyRateCode()){
		    currentTask=new RefreshPriceTask();	
			executeTask(currentTask);
			if(!orderPayBean.getIsScore()){
				submitButton.setText(getString(R.string.hotel_booking_submit));
				try {
                    // The first coupon request uses the plan total as both the order and the pay
                    // amount, in slot 0. Slot 1 is marked not loaded. The task's result is handled
                    // later on the main thread, so this flag is set before that handler runs.
                    requestCoupons(Integer.valueOf(orderPayBean.getTotalPrice()), Integer.valueOf(orderPayBean.getTotalPrice()),0);
                    priceLoaded[1]=false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}else{
				submitButton.setText(getString(R.string.app_exchange));
				recordFlagFalse();
			}
		}else{
			showConfirmDialog("服务器繁忙，请稍后重试！","返回", backListener);
		}
	}

	/**
	 * Wires the click targets, the room picker, the guest name checks and the mirror from guest 1
	 * to the contact name.
	 */
	private void bindListeners(){
		submitButton.setOnClickListener(this);
		contactPickIcon.setOnClickListener(this);
		payTypeLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		priceDetailLayout.setOnClickListener(this);
		
		roomPicker.setOnNumberChangedListener(new NumberPickerTools.NumberChangeListener() {

			@Override
			public void onIncrease(int num) {
			}

			@Override
			public void onDecrease(int num) {
			}

			@Override
			public void onValueChanged(int num) {
				// Runs only when the count really changes. It drops the chosen coupon and its list
				// position, sets rooms and adults to the same count, then refetches the price.
				if(bookBeans.isRoomCountChange(num+"")){
				    couponUseInfo=null;couponPosition=-1;
				    setRoomCount(num);
				    bookBeans.getHotelQueryForm().setNumAdult(num+"");
    				bookBeans.getHotelQueryForm().setRoomCount(num+"");
    				orderPayBean.setRoomCount(num+"");
    				refreshPrice();
				}
			}
		});
		
		hotelNameView.setOnClickListener(this);
		totalPriceView.setOnClickListener(this);
		
		// Marks guest 2 with the duplicate tip when its new text equals a non-empty trimmed guest
		// 1 or guest 3 name.
		guest2Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if((DialogHelper.getTrimmedText(guest1Edit).length()>0&&DialogHelper.getTrimmedText(guest1Edit).equals(s.toString()))
						||(DialogHelper.getTrimmedText(guest3Edit).length()>0&&s.toString().equals(DialogHelper.getTrimmedText(guest3Edit)))){
					guest2Edit.setError(nameDuplicateTip);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Same duplicate check for guest 3, compared against guests 1 and 2.
		guest3Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
					if((DialogHelper.getTrimmedText(guest1Edit).length()>0&&DialogHelper.getTrimmedText(guest1Edit).equals(s.toString()))
							||(DialogHelper.getTrimmedText(guest2Edit).length()>0&&s.toString().equals(DialogHelper.getTrimmedText(guest2Edit)))){
						guest3Edit.setError(nameDuplicateTip);
					}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Every change to guest 1 is copied into the contact name field, replacing what was typed
		// there.
		guest1Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				contactNameEdit.setText(s.toString());
			}
		});
		
		cancelSafeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		cancelSafeRuleView.setOnClickListener(this);
	}

	/**
	 * Fills the header from bookBeans, writes the stay dates to every holder and sets the
	 * breakfast text from the breakfast map. A points plan with too few points only shows the
	 * shortfall, priced from the first score plan; every other case goes on to fillOrderInfo and
	 * the price fetch.
	 */
	private void refreshViews(){
		if(room!=null&&StringUtils.isValid(room.getImageUrl()))
			imageFetcher.loadImage(room.getImageUrl(), roomImage);
		roomNameView.setText(bookBeans.getPlansBean().getPlanOrScoreRoomName());
		setStayDates(bookBeans.getHotelQueryForm().getDateCheckIn(),bookBeans.getHotelQueryForm().getDateCheckOut(),bookBeans.getHotelQueryForm().getNight());
		if(bookBeans.getPlansBean().isScore()){
			breakfastView.setVisibility(View.INVISIBLE);
		}else{
			String breakfastAmount=Constant.mBreakfastMap.get(bookBeans.getPlansBean().getRoomPlans().get(0).getBreakfast());
			breakfastView.setText(breakfastAmount);			
		}
		setHotelName(bookBeans.getHotelDetial().getName());
		orderPayBean.initTotalPrice(bookBeans.getPlansBean());
		if(bookBeans.getPlansBean().isScore()&&!orderPayBean.isScoreEnough(app.loginContainer.getPoint())){
		    orderPayBean.setTotalPrice(bookBeans.getPlansBean().getScoreRoomPlans().get(0).getScoreprice());
		    showScoreNotEnoughDialog();
		} else{
		    fillOrderInfo();
		}
	}
	
	/**
	 * Names longer than 12 characters drop to 16sp. A null name throws inside the try, and nothing
	 * is shown.
	 */
	private void setHotelName(String hotelName) {
		try {
			if(hotelName.length()>12){
				hotelNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			hotelNameView.setText(hotelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Requests run when no pay type is chosen yet or the pay amount is non-zero, and only for
	 * logged-in users on plans that are not points plans. For example, payMoney 0 with a chosen
	 * type sends nothing.
	 */
	private void requestCoupons(int amount,int payMoney,int couponIndex) {
	    if(selectedPayType==null||payMoney!=0){
		try {
			if (!bookBeans.getPlansBean().isScore()&&app.loginContainer.isLogin()) {
			    executeTask(new CouponListTask(couponIndex,amount,payMoney));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    }
	}

	/**
	 * Choosing the PAYMENTING type drops any coupon reduction and codes before the label changes.
	 */
	private void applyPayTypeLabel(PayType payTypeBean){
		if(PAYING_TYPE_NAME.equals(payTypeBean.getName())){
			clearCouponsIfNeeded("若要选择门店支付，您将无法使用优惠券");
		}
		payTypeView.setText(payTypeBean.getLabel());
	}

	/**
	 * Clears the reduction and codes only when the coupon row shows some text.
	 */
	private void clearCouponsIfNeeded(String message){
		if(StringUtils.isValid(couponView.getText()+"")){
			reductionAmount=0;
			couponCodes="";
		}
				
	}

	private void setViewVisible(ImageView imageView,boolean isVisible){
		if(isVisible){
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.GONE);
		}
	}
	/**
	 * Stores and applies the new type. Moving to the PAYMENTING type also drops the coupon, and
	 * the coupon row is then relabelled from the current coupon list.
	 */
	private void changePayType(PayType payTypeBean){
		if(selectedPayType==null||!selectedPayType.equals(payTypeBean.getName())){
		    selectedPayType=payTypeBean;
		    applyPayType(selectedPayType);
		    if(isOnlinePayment(selectedPayType.getName())){
		        couponCodes="";reductionAmount=0;couponUseInfo=null;
		    }
		    
		    updateCouponLabel(coupons);
		}
	}

	private boolean isOnlinePayment(String name){
		return PAYING_TYPE_NAME.equals(name);
	}
	
	/**
	 * Room count and adult count both come from numAdult, which the room count handlers keep
	 * equal. The task is not stored in currentTask.
	 */
	private void refreshPrice(){
	    priceTimeForm.setRoomCount(bookBeans.getHotelQueryForm().getNumAdult());
	    priceTimeForm.setNumAdult(bookBeans.getHotelQueryForm().getNumAdult());
		executeTask(new PriceTimeTask());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
        case REQUEST_CONTACT:
            // A cancelled pick returns without touching the fields.
            if (resultCode != RESULT_OK) return;
            ContactInfo contactInfo = new ContactInfo(BookingHotelActivity.this, data);
            // The regex \s* removes all whitespace, so "A B" becomes "AB" for both the name and
            // the number.
            contactNameEdit.setText(contactInfo.getName().replaceAll("\\s*", ""));
            contactPhoneEdit.setText(contactInfo.getPhoneNumber().replaceAll("\\s*", ""));
            break;
        case REQUEST_LOGIN:
            // A finished login fills the page; a cancelled login leaves it.
            if (resultCode == RESULT_OK) {
                refreshViews();
            }else{
                onBackPressed();
            }
            break;
        case REQUEST_PAY_TYPE:
            if(resultCode==RESULT_OK){
                // The picker returns the chosen type as the "payType" extra. It is also kept as
                // the view's tag, which is what the next steps read.
                PayType payTypeBean=(PayType)(data.getExtras().getSerializable("payType"));
                payTypeView.setText(payTypeBean.getLabel());
                payTypeView.setTag(payTypeBean);
                if(payTypeView.getTag()!=null){
                    changePayType((PayType) payTypeView.getTag());
                    // A coupon still held after the switch is applied again. The PAYMENTING type
                    // has already cleared it, so only other types keep their coupon.
                    if(couponUseInfo!=null&&!couponUseInfo.isEmpty()){
                        applyCoupon(couponUseInfo);
                    }
                    recalcAfterPayType((PayType) payTypeView.getTag());
                }
            }
            break;
        case REQUEST_COUPON:
            if(resultCode==RESULT_OK){
                // The picker returns the coupon as "coupon" and its list position as "position",
                // which goes back to the picker next time. An empty coupon removes the reduction.
                CouponUseInfo retCoupon = data.getParcelableExtra("coupon");
                couponPosition=data.getIntExtra("position", -1);
                if(retCoupon.isEmpty()){
                    reductionAmount=0;
                    recalcPrice();
                }else{
                    couponUseInfo=retCoupon;applyCoupon(couponUseInfo);
                }
                
            }
            break;
        default:
            break;
        }
	}
	

	/**
	 * Writes the same dates and nights to the price form, the pay bean and the query form so that
	 * requests, order and later pages agree. The check-out text joins the MM-dd date, four spaces,
	 * the night count and the nights label.
	 */
	private void setStayDates(String dateCheckIn,String dateCheckOut,String night){
		priceTimeForm.setDateCheckIn(dateCheckIn);
		priceTimeForm.setDateCheckOut(dateCheckOut);
		priceTimeForm.setNights(night);
		orderPayBean.setDateCheckIn(dateCheckIn);
		orderPayBean.setDateCheckOut(dateCheckOut);
		orderPayBean.setNights(night);
		bookBeans.getHotelQueryForm().setDateCheckIn(dateCheckIn);
		bookBeans.getHotelQueryForm().setDateCheckOut(dateCheckOut);
		bookBeans.getHotelQueryForm().setNight(night);
		checkInDateView.setText(TimeDealUtils.getMmDd(dateCheckIn));
		checkOutDateView.setText(TimeDealUtils.getMmDd(dateCheckOut)+"    "+night+getString(R.string.hotel_booking_night_num));
	}
	
	/**
	 * Example: pay amount 300 and reduction 50 give online pay 250, and a total of 500 shows 450.
	 * With reduction 400 the online pay would be -100, so it becomes 0 and the total becomes 500
	 * minus 300, which is 200. A shown total is never below 0.
	 */
	private void recalcPrice(){
		try {
			int payOnlinePrice=Integer.parseInt(selectedPayType.getAmount())-reductionAmount;
			orderPayBean.setReductionInPrice(payOnlinePrice);
			int orginPrice;
			if(payOnlinePrice>=0){
				orginPrice=Integer.parseInt(orderPayBean.getTotalPrice())-reductionAmount;
				orderPayBean.setReductionInPrice(payOnlinePrice);
			}else{
				orginPrice=Integer.parseInt(orderPayBean.getTotalPrice())-Integer.parseInt(selectedPayType.getAmount());
				orderPayBean.setReductionInPrice(0);
			}
			if(orginPrice<0) orginPrice=0;
			orderPayBean.setReductionInTotalPrice(orginPrice);
			showTotalPrice(orginPrice+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before initViews and the loading. The extras must hold "hotelRoom" and "bookBeans";
	 * a missing "bookBeans" throws on its first use. The saved pay-type name is read back here
	 * from PAY_TYPE_KEY.
	 */
	public void initData() {
		app=(AppApplication) getApplication();
		this.savedPayType=app.preferences.getString(PAY_TYPE_KEY, "");
		Bundle bundle=getIntent().getExtras();
		room=(HotelRoom)bundle.getSerializable("hotelRoom");
		bookBeans=(BookBeans) bundle.getSerializable("bookBeans");
		roomPlansHolder=bookBeans.getPlansBean();
		priceTimeForm=new PriceTimeDpaForm(bookBeans);
		orderPayBean=new OrderPayBean();
		orderPayBean.setPaychannle("HOTEL");
	}

	/** 初始化view */
	private void initViews() {
		initNavViews();
		setNavTitle(getString(R.string.hotel_booking_titlebar));
		roomImage=(ImageView)findViewById(R.id.hotel_booking_room_img);
		hotelNameView=(TextView)findViewById(R.id.hotelname_bookinghotel);
		roomNameView=(TextView)findViewById(R.id.room_name_tv);
		breakfastView=(TextView)findViewById(R.id.hotel_booking_breakfast);
		checkOutDateView=(TextView)findViewById(R.id.check_out_date_tv);
		checkInDateView=(TextView)findViewById(R.id.check_in_date_tv);
		roomPicker=(NumberPickerTools)findViewById(R.id.pick_room_numberpick);
		submitButton=(Button)findViewById(R.id.order_btn);
		contactNameEdit=(EditText)findViewById(R.id.contact_person_edt);
		contactPhoneEdit=(EditText)findViewById(R.id.contact_edt);
		contactPickIcon=(ImageView)findViewById(R.id.reservation_contact_id);
		guest1Edit=(EditText)findViewById(R.id.live_in_edt);
		guest2Edit=(EditText)findViewById(R.id.live_in_edt2);
		guest3Edit=(EditText)findViewById(R.id.live_in_edt3);
		firstGuestLabel=(TextView)findViewById(R.id.checkin_man_bookinghotel);
		secondGuestLabel=(TextView)findViewById(R.id.checkin_man_bookinghotel2);
		// The second and third guest labels get the numbers 2 and 3 appended to the shared guest
		// label text.
		secondGuestLabel.setText(getString(R.string.checkin_people)+"2");
		thirdGuestLabel=(TextView)findViewById(R.id.checkin_man_bookinghotel3);
		thirdGuestLabel.setText(getString(R.string.checkin_people)+"3");
		secondGuestLayout=(RelativeLayout)findViewById(R.id.checkin_man_bookinghotel_layout2);
		thirdGuestLayout=(RelativeLayout)findViewById(R.id.checkin_man_bookinghotel_layout3);
		payTypeLayout=(LinearLayout)findViewById(R.id.hotel_booking_pay_type_layout);
		payTypeView=(TextView)findViewById(R.id.hotel_booking_pay_type_txt);
		couponLayout=(LinearLayout)findViewById(R.id.hotel_booking_coupons_layout);
		couponView=(TextView)findViewById(R.id.selectcoupon_text_bookinghotel);
		cancelPolicyLayout=(RelativeLayout)findViewById(R.id.cancelpliocy_layout_bookinghotel);
		guaranteePolicyView=(TextView)findViewById(R.id.guarantee_pliocy_tv);
		cancelPolicyView=(TextView)findViewById(R.id.cancel_pliocy_tv);
		submitLayout=(RelativeLayout)findViewById(R.id.hotel_booking_new_submit_layout);
		priceDetailLayout=(LinearLayout)findViewById(R.id.hotel_booking_price_detail_layout);
		priceDetailPanel=(RelativeLayout)findViewById(R.id.booking_price_detail_layout);
		priceDetailArrow=(TextView)findViewById(R.id.booking_price_detail_up);
		totalPriceView=(TextView)findViewById(R.id.title_price_tv);
		loadingLayout=(LinearLayout)findViewById(R.id.hotel_booking_new_loading_layout);
		contentLayout=(RelativeLayout)findViewById(R.id.hotel_booking_new_layout);
		cancelSafeBar=(LinearLayout)findViewById(R.id.hotel_booking_cancel_safe_bar_layout);
		cancelSafeLayout=(RelativeLayout)findViewById(R.id.hotel_booking_cancel_safe_layout);
		cancelSafeMoneyLayout=(RelativeLayout)findViewById(R.id.hotel_booking_cancel_safe_money_layout);
		cancelSafeCheckBox=(CheckBox)findViewById(R.id.hotel_booking_cancel_safe_checkbox);
		cancelSafeMoneyView=(TextView)findViewById(R.id.hotel_booking_cancel_safe_money);
		cancelSafeRuleView=(TextView)findViewById(R.id.hotel_booking_cancel_safe_rule);
		bindListeners();
		
	}
	
	/**
	 * Temporary members get no name filled in. Other members fill guest 1 only when it is empty,
	 * and always fill the contact name. The mobile is filled for everyone. Errors are only logged.
	 */
	private void fillCustomerInfo() {
		try {
			LoginContainer loginBean=app.loginContainer;
			if (!loginBean.isTempMember()) {
				if (StringUtils.isInvalid(DialogHelper.getTrimmedText(guest1Edit))) {
					guest1Edit.setText(loginBean.getFullName());
				}
				contactNameEdit.setText(loginBean.getFullName());
			}
			contactPhoneEdit.setText(loginBean.getMobile());
		} catch (Exception e) {
			LogUtils.e("OrderActivity", "fillCustomerMessage() error");
		}
	}

	/**
	 * Reuses one OrderForm and re-initialises it from bookBeans and the login on each call, then
	 * adds the form's fields and the chosen coupon codes. SubmitOrderTask calls it right before
	 * the request.
	 */
	private void buildOrderForm(){
		try {
			if(orderForm==null){
				orderForm=new OrderForm();
			}
			orderForm.initData(bookBeans,app.loginContainer);
			orderForm.setOrderType(orderType);
			orderForm.setContactPersonName(DialogHelper.getTrimmedText(contactNameEdit));
			orderForm.setContactPersonMobile(DialogHelper.getTrimmedText(contactPhoneEdit));
			orderForm.setCouponCodes(couponCodes);
			orderForm.setGuestName(buildGuestNames());
			orderForm.setContactPersonEmail(app.loginContainer.getEmail());
			orderForm.setFlag(app.loginContainer.getFlag()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Empty guest fields are skipped. Example: "Ann", "" and "Bo" give "Ann,Bo".
	 */
	private String buildGuestNames(){
		String result=DialogHelper.getTrimmedText(guest1Edit);
		if(DialogHelper.getTrimmedText(guest2Edit).length()>0)
			result+=","+DialogHelper.getTrimmedText(guest2Edit);
		if(DialogHelper.getTrimmedText(guest3Edit).length()>0)
			result+=","+DialogHelper.getTrimmedText(guest3Edit);
		return result;
	}

	/**
	 * orderType is the trimmed name, later compared with PAYING_TYPE_NAME to choose the page that
	 * follows a successful order.
	 */
	private void updatePolicy(PayType payType) {
		orderType=payType.getName().trim();
		
		cancelPolicyLayout.setVisibility(View.VISIBLE);
		guaranteePolicyView.setText(payType.getDescription());
		cancelPolicyView.setText(payType.getCancelPolicyDesc());
		guaranteePolicy=payType.getDescription();
		orderPayBean.setCancelPolicy(payType.getCancelPolicyDesc());
	}
	
	private void applyPayType(PayType payTypeBean) {
		updatePolicy(payTypeBean);
		updateCancelSafeBar();
		showTotalPrice(orderPayBean.getTotalPrice());
	}

	/**
	 * Points plans use the score total template, and all others use the money total template.
	 */
	private void showTotalPrice(String price) {
		String format=null;
		if(bookBeans.getPlansBean().isScore())
			format=getString(R.string.booking_score_totalpay);
		else
			format=getString(R.string.booking_totalpay);
		String value=String.format(format, price);
		totalPriceView.setText(value);
	}
	
	
	/**
	 * onClick disables submit first. Invalid input enables it again, while valid input leaves it
	 * disabled until the order reply arrives.
	 */
	private void submitOrder() {
		if(priceDetailShown) hidePriceDetail();
		if(validateInput()){
			executeTask(new SubmitOrderTask());
		}else{
			submitButton.setEnabled(true);
		}
		
	}

	/**
	 * Saves the chosen type's name under PAY_TYPE_KEY; initData reads it back as savedPayType.
	 */
	private void savePayTypePref(){
		try {
			app.preferences.edit().putString(PAY_TYPE_KEY, selectedPayType.getName()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in order and only the first failure shows a toast: guest 2 is required when
	 * adults is "2", guest 3 when adults is "3", then guest 1, contact phone, an 11-character
	 * phone, contact name and finally unique guest names.
	 */
	private boolean validateInput() {
		boolean result=false;
		if("2".equals(bookBeans.getHotelQueryForm().getNumAdult())&&DialogHelper.getTrimmedText(guest2Edit).length()==0){
			DialogHelper.showToast(this, "为了保障您的权益，请填写真实的入住人信息");
		}	
		else if("3".equals(bookBeans.getHotelQueryForm().getNumAdult())&&DialogHelper.getTrimmedText(guest3Edit).length()==0){
			DialogHelper.showToast(this, "为了保障您的权益，请填写真实的入住人信息");
		}
		else if(DialogHelper.getTrimmedText(guest1Edit).equals("")){
			DialogHelper.showToast(this, "入住人不能为空！");
		}else if(DialogHelper.getTrimmedText(contactPhoneEdit).equals("")){
			DialogHelper.showToast(this, "联系方式不能为空！");
		}else if(DialogHelper.getTrimmedText(contactPhoneEdit).length()!=11){
			DialogHelper.showToast(this, "请输入正确的手机号码");
		}else if(DialogHelper.getTrimmedText(contactNameEdit).equals("")){
			DialogHelper.showToast(this, "联系人不能为空！");
		}else if((DialogHelper.getTrimmedText(guest2Edit).length()>0&&DialogHelper.getTrimmedText(guest1Edit).equals(DialogHelper.getTrimmedText(guest2Edit)))
				||(DialogHelper.getTrimmedText(guest3Edit).length()>0&&DialogHelper.getTrimmedText(guest1Edit).equals(DialogHelper.getTrimmedText(guest3Edit)))
				||(DialogHelper.getTrimmedText(guest2Edit).length()>0&&DialogHelper.getTrimmedText(guest3Edit).length()>0&&DialogHelper.getTrimmedText(guest2Edit).equals(DialogHelper.getTrimmedText(guest3Edit)))){
			DialogHelper.showToast(this, "入住人姓名不可重复");
		}
		else{
			result=true;
			
		}
		return result;
	}

	private void updateHotelLocation(OrderContainer orderBean){
		coordinate=app.coordinate;
		if(coordinate.getLongitude()==null||coordinate.getLatitude()==null){
			
		}
	}
	

	
	/**
	 * Records the total as the points spent and the current balance as points left, then opens the
	 * success page and closes this one.
	 */
	private void goToSuccess(){
		Intent intent=new Intent(this,BookingSuceessActivity.class);
		Bundle bundle=new Bundle();
		orderPayBean.setScoreAmount(orderPayBean.getTotalPrice());
		orderPayBean.setLeftScore(app.loginContainer.getPoint());
		bundle.putSerializable("orderPayBean", orderPayBean);
		bundle.putSerializable("bookBeans", bookBeans);
		intent.putExtras(bundle);
		BigDataUtil.view(endPageView(BigDataConstant.View.预定成功.toString()));
		startActivity(intent);
		finish();
	}
	
	/**
	 * Adds the order number and contact phone, then opens the payment page with "from" set to
	 * "booking" and closes this page.
	 */
	private void goToPayment(OrderContainer orderBean){
		Bundle bundle=new Bundle();
		orderPayBean.setOrderNo(orderBean.getOrderNo());
		orderPayBean.setContactPersonMobile(DialogHelper.getTrimmedText(contactPhoneEdit));
		bundle.putSerializable("orderPayBean", orderPayBean);
		bundle.putSerializable("bookBeans", bookBeans);
		bundle.putString("from", "booking");
		BigDataUtil.view(endPageView(BigDataConstant.View.预定成功选择支付页面.toString()));
		startPageForResult(PayActivity.class, -1, bundle);
		finish();
	}
	
	/**
	 * Room name and price come from the first score plan for points stays, otherwise from the
	 * first room plan. The contact name comes from orderForm, which buildOrderForm filled during
	 * the submit request.
	 */
	private void fillOrderPayBean(OrderContainer orderBean){
		orderPayBean.setGuestName(buildGuestNames());
		orderPayBean.setContactPersonMobile(DialogHelper.getTrimmedText(contactPhoneEdit));
		orderPayBean.setRoomCount(bookBeans.getHotelQueryForm().getRoomCount());
		orderPayBean.setGuaranteePolicyDesc(guaranteePolicy);
		orderPayBean.setDateCheckIn(bookBeans.getHotelQueryForm().getDateCheckIn());
		orderPayBean.setDateCheckOut(bookBeans.getHotelQueryForm().getDateCheckOut());
		orderPayBean.setHotel_city(bookBeans.getHotelDetial().getCity());
		orderPayBean.setHotel_lat(bookBeans.getHotelDetial().getLatitude());
		orderPayBean.setHotel_lng(bookBeans.getHotelDetial().getLongitude());
		orderPayBean.setHotelName(bookBeans.getHotelDetial().getName());
		orderPayBean.setOrderNo(orderBean.getOrderNo());
		orderPayBean.setOrderStatus(orderBean.getOrderStatus());
		orderPayBean.setRoomName(bookBeans.getPlansBean().isScore()?bookBeans.getPlansBean().getScoreRoomPlans().get(0).getRoomName():bookBeans.getPlansBean().getRoomPlans().get(0).getRoomName());
		orderPayBean.setRoomPrice(bookBeans.getPlansBean().isScore()?bookBeans.getPlansBean().getScoreRoomPlans().get(0).getScoreprice():bookBeans.getPlansBean().getRoomPlans().get(0).getRoomPrice());
		orderPayBean.setUserId(app.loginContainer.getUserId());
		orderPayBean.setContactPersonName(orderForm.getContactPersonName());
	}
	

	private void showPendingView() {
		if(needShowPrice){
			priceDetailHint.setVisibility(View.VISIBLE);
		}
	}
	
	/** 无房时使用 */
	private void showNoRoom(String message) {
		showConfirmDialog(message,"返回", backListener);
		submitButton.setText(getString(R.string.reservation_no_room));
	}
	
	
	private void recordFlagFalse(){
		 Map<String,String> params=new HashMap<String, String>();
		 params.put("flag", "false");
	}

	/**
	 * Opens the system contacts picker; the chosen contact comes back under REQUEST_CONTACT.
	 */
	private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

	/**
	 * The chosen coupon, null when none is chosen. couponPosition is its row in the coupon picker,
	 * -1 when none.
	 */
	private CouponUseInfo couponUseInfo;
	private int couponPosition=-1;
	
	/**
	 * Passes the current type and the full list to the picker, which returns its choice under
	 * REQUEST_PAY_TYPE.
	 */
	private void openPayTypeList(){
	    Bundle bundle=new Bundle();
        bundle.putSerializable("currentPayType", selectedPayType);
        bundle.putSerializable("payTypeList", payTypes);
        BigDataUtil.view(endPageView(BigDataConstant.View.选择订单类型.toString()));
        startPageForResult(BookingHotelPayTypeActivity.class, REQUEST_PAY_TYPE, bundle);
	}
	
	/**
	 * Passes the chosen coupon, its position and the current coupon list. The choice comes back
	 * under REQUEST_COUPON.
	 */
	private void openCouponList(){
	    Bundle bundle=new Bundle();
        if(couponUseInfo!=null)
            bundle.putParcelable("coupon_checked",couponUseInfo);
        bundle.putInt("position", couponPosition);
        bundle.putSerializable("coupons", coupons);
        BigDataUtil.view(endPageView(BigDataConstant.View.选择优惠券.toString()));
        startPageForResult(BookingHotelCouponsActivity.class, REQUEST_COUPON, bundle);
	}
	
            
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotelname_bookinghotel:
			hotelNameView.setEllipsize(null);
			hotelNameView.setSingleLine(false);
			break;
		/** 选定联系人并取值填值 */
		case R.id.reservation_contact_id:
		    BigDataUtil.event(BigDataConstant.Event.点击选择联系人.toString(),BigDataConstant.View.下单录入页面.toString());
			UmengUtil.umeng(this, "addContactFromPhone");
			pickContact();
			break;
		/** 支付方式 */
		case R.id.hotel_booking_pay_type_layout:
		    BigDataUtil.event(BigDataConstant.Event.点击选择支付方式.toString(),BigDataConstant.View.下单录入页面.toString());
			if(payTypes!=null&&payTypes.size()>0){
			    openPayTypeList();
	        }
			break;
		case R.id.hotel_booking_coupons_layout:
		    BigDataUtil.event(BigDataConstant.Event.点击优惠券.toString(),BigDataConstant.View.下单录入页面.toString());
		    // Taps do nothing when the app holds no coupons or no named pay type is chosen.
		    if (app.couponContainer == null || app.couponContainer.getSize() ==0 || selectedPayType == null || !StringUtils.isValid(selectedPayType.getName()))
		        return;
		    // The PAYMENTING type cannot take coupons, so a dialog is shown and then the pay-type
		    // picker opens instead of the coupon list.
		    if(selectedPayType.getName().equals(PAYING_TYPE_NAME)){
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openPayTypeList();
                    }
                };
                DialogHelper.showSingleButtonDialog(this, getString(R.string.dailog_no_use_coupons), getString(R.string.ok), listener);
                return;
            }
            openCouponList();
            
			break;
		case R.id.hotel_booking_cancel_safe_rule:
			BigDataUtil.view(endPageView(BigDataConstant.View.取消险细则页面.toString()));
            BigDataUtil.event(BigDataConstant.Event.点击条款细则.toString(),BigDataConstant.View.下单录入页面.toString());
			startPage(BookingHotelCancelRuleActivity.class);
			break;
		case R.id.hotel_booking_price_detail_layout:
		    if(priceDetailShown){
		        BigDataUtil.event(BigDataConstant.Event.点击隐藏房价明晰.toString(),BigDataConstant.View.下单录入页面.toString());
		        hidePriceDetail();
			}else{
			    BigDataUtil.event(BigDataConstant.Event.点击显示房价明细.toString(),BigDataConstant.View.下单录入页面.toString());
			    showPriceDetail();
			}
			break;
		case R.id.order_btn:
		    BigDataUtil.event(BigDataConstant.Event.点击提交订单.toString(),BigDataConstant.View.下单录入页面.toString());
			UmengUtil.umeng(this, "bookingFragmentOrderBtn");
			// Disabled before submitting so a second tap cannot send the order twice.
			submitButton.setEnabled(false);
			submitOrder();
			break;
		case R.id.nav_titlebar_lefticon:
		    BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),BigDataConstant.View.下单录入页面.toString());
			UmengUtil.umeng(this, "backonbooking");
			exitActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * While the price panel is open, back only closes it and the page stays.
	 */
	@Override
	public void onBackPressed() {
		if(priceDetailShown){
			priceDetailShown=false;
			priceDetailPanel.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}

	
	/**
	 * Each call sets a new click listener on the overlay view, replacing the previous one. That
	 * listener toggles the panel and the arrow.
	 */
	private void showPriceDetail() {
		priceDetailShown=true;
		priceDetailPanel.setVisibility(View.VISIBLE);
		priceDetailArrow.setText("∨");
		fillPriceDetail();
		TextView trans_view=(TextView)findViewById(R.id.booking_price_detail_trans_layout);
		trans_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(priceDetailShown){
					priceDetailPanel.setVisibility(View.GONE);
					priceDetailShown=false;
					priceDetailArrow.setText("∧");
				}else{
					priceDetailPanel.setVisibility(View.VISIBLE);
					priceDetailShown=true;
					priceDetailArrow.setText("∨");
				}
			}
		});
	}
	
	private void hidePriceDetail() {
		priceDetailShown=false;
		priceDetailPanel.setVisibility(View.GONE);
		priceDetailArrow.setText("∧");
	}

	
	/**
	 * Needs a quote and a chosen pay type. Example: two nights with 2 rooms at 300 list each date,
	 * each followed by "300 x 2". The tax row appears only when the charge is non-empty and not
	 * "0.0".
	 */
	private void fillPriceDetail(){
		RelativeLayout couponPriceLayout=(RelativeLayout)findViewById(R.id.hotel_booking_price_detail_coupons_layout);
		RelativeLayout taxPriceLayout=(RelativeLayout)findViewById(R.id.hotel_booking_tax_service_price_layout);
		TextView roomPriceView=(TextView)findViewById(R.id.hotel_booking_room_price_total);
		TextView dateCheckinView=(TextView)findViewById(R.id.hotel_booking_price_detail_checkin_date);
		TextView priceCheckinView=(TextView)findViewById(R.id.hotel_booking_price_detail_checkin_price);
		TextView taxPriceView=(TextView)findViewById(R.id.hotel_booking_tax_service_price_total);
		TextView taxPriceDetailView=(TextView)findViewById(R.id.hotel_booking_tax_service_price_detail);
		TextView couponPriceView=(TextView)findViewById(R.id.hotel_booking_coupons_total);
		TextView couponNameView=(TextView)findViewById(R.id.hotel_booking_coupons_detail_desc);
		TextView couponPriceDetailView=(TextView)findViewById(R.id.hotel_booking_coupons_detail);
		TextView payOnlinePriceView=(TextView)findViewById(R.id.hotel_booking_pay_online_total);
		TextView payOnlineDescView=(TextView)findViewById(R.id.hotel_booking_pay_online_detail_desc);
		roomPriceView.setText("￥  "+orderPayBean.getReductionInTotalPrice());
		String dateCheckinString="",priceCheckinString="";
		for (DetailBean daypriceBean:priceTimeContainer.getDayPriceDetails().getDetailBean()) {
			dateCheckinString+=daypriceBean.getDate()+"\n\n";
			String roomCount="1";
			if(StringUtils.isValid(orderPayBean.getRoomCount())) roomCount=orderPayBean.getRoomCount();
			priceCheckinString+=daypriceBean.getRoomPrice()+" x "+roomCount+"\n\n";
			
		}
		priceCheckinView.setText(priceCheckinString);
		dateCheckinView.setText(dateCheckinString);
		
		if(StringUtils.isValid(selectedPayType.getTotalChargePrice())&&!selectedPayType.getTotalChargePrice().equals("0.0")){
			taxPriceView.setText("￥  "+selectedPayType.getTotalChargePrice());
			taxPriceDetailView.setText(selectedPayType.getTotalChargePrice()+" x "+1);
			taxPriceLayout.setVisibility(View.VISIBLE);
		}
		// Example: coupon price 20 with count 2 and online pay 260 show "-40" and a note of 300
		// minus 40. The row is hidden when there is no coupon or the online pay is 0.
		if(couponUseInfo==null||orderPayBean.getReductionInPrice()==0){
		    couponPriceLayout.setVisibility(View.GONE);	payOnlineDescView.setVisibility(View.GONE);
		}else{
		    couponPriceLayout.setVisibility(View.VISIBLE);	payOnlineDescView.setVisibility(View.VISIBLE);
            couponPriceView.setText("￥  -"+(couponUseInfo.getPrice()*couponUseInfo.getNum()));
            couponNameView.setText(couponUseInfo.getPrice()+"元优惠券");
            couponPriceDetailView.setText(" x "+couponUseInfo.getNum());
            payOnlineDescView.setText("(支付金额  "+(orderPayBean.getReductionInPrice()+couponUseInfo.getPrice()*couponUseInfo.getNum())+" - 优惠券"+(couponUseInfo.getPrice()*couponUseInfo.getNum())+"元)");
		}
		payOnlinePriceView.setText("￥"+orderPayBean.getReductionInPrice());
	}
	
	private void recalcAfterPayType(PayType payTypeBean){
		recalcPrice();
	}

	/**
	 * The coupon row shows the "use coupons" text when the list has entries and the "no coupons"
	 * text otherwise.
	 */
	private void updateCouponLabel(CouponContainer coupons) {
		if(coupons!=null&&coupons.getSize()>0){
			couponView.setText(getString(R.string.hotel_booking_use_coupons));
		}else{
			couponView.setText(getString(R.string.hotel_booking_no_coupons));			
		}
	}

	/**
	 * Example: price 20 with count 2 puts 40 into the coupon template.
	 */
	private void showCouponAmount(CouponUseInfo couponUseBean) {
		String template=getString(R.string.coupon_bookinghotel);
		String couponString=String.format(template, couponUseBean.getPrice()*couponUseBean.getNum());
		couponView.setText(couponString);
	}
	

	/**
	 * Checks the stored couponUseInfo against the loaded coupons. When enough coupons exist, it
	 * shows the amount, builds the codes, moves away from the PAYMENTING type to the quote's first
	 * online type, and then sets the reduction, after the switch, so the switch cannot wipe it.
	 * Otherwise a shortage toast is shown.
	 */
	private void applyCoupon(CouponUseInfo couponUseBean) {
	    if(couponUseInfo==null)return;
        if (couponUseInfo.isCouponEnough(coupons.getCoupons().getCoupons())&&couponUseBean!=null) {
            showCouponAmount(couponUseBean);
            couponCodes=couponUseInfo.getCouponCodes(coupons.getCoupons().getCoupons());
            if(PAYING_TYPE_NAME.equals(selectedPayType.getName())){
                PayType fistOnlinePay = priceTimeContainer.getPayTypes().getFistOnlinePay();
                if(fistOnlinePay!=null)
                    changePayType(fistOnlinePay);}
            reductionAmount=couponUseInfo.getPrice()*couponUseInfo.getNum();
            recalcPrice();
        }else{
            DialogHelper.showToast(this, "对不起，优惠券数量不足");
        }
    }
	
	/**
	 * Example: 3 coupons give 45 × 3 + 215 = 350 dp, converted to pixels.
	 */
	private int computeCouponHeight(CouponContainer couponContainer) {
		return DensityUtil.dip2px(this, 45*couponContainer.getSize()+215);
	}
	
	/**
	 * Resets first, then shows one extra guest row above 1 room and two above 2. The first label
	 * gets "1" appended only when there are several rooms.
	 */
	private void setRoomCount(int roomCount){
		roomPicker.setNumber(roomCount);
		resetGuestFields(roomCount);
		if(roomCount>1){
			firstGuestLabel.setText(firstGuestLabel.getText().toString()+"1");
			secondGuestLayout.setVisibility(View.VISIBLE);
		}
		if(roomCount>2){
			thirdGuestLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hidden guest fields are emptied so their names do not reach validation or the guest list.
	 */
	private void resetGuestFields(int roomCount) {
		firstGuestLabel.setText(getString(R.string.checkin_people));
		secondGuestLayout.setVisibility(View.GONE);
		thirdGuestLayout.setVisibility(View.GONE);
		if(roomCount<2) guest2Edit.setText("");
		if(roomCount<3) guest3Edit.setText("");
	}
	
	/**
	 * Dialog path for changing rooms. It matches the picker path but keeps the chosen coupon. A
	 * non-numeric count makes parseInt throw here.
	 */
	@Override
	public void selectRoomCount(String count) {
		if(bookBeans.isRoomCountChange(count)){
			setRoomCount(Integer.parseInt(count));
			bookBeans.getHotelQueryForm().setNumAdult(count);
			bookBeans.getHotelQueryForm().setRoomCount(count);
			orderPayBean.setRoomCount(count);

			refreshPrice();
		}
	}
	
	/**
	 * Hides the content behind the loading view while the quote is fetched, then restores it and
	 * hands the reply to handlePriceResult.
	 */
	class RefreshPriceTask extends AsyncTask<String, Void, BaseContainer> {
	    @Override
	    protected void onPreExecute() {
	        contentLayout.setVisibility(View.GONE);
	        showLoadingPage(loadingLayout);
	    }
	    @Override
	    protected BaseContainer doInBackground(String... params) {
	                return requestRefreshPrice(params);
	    }
	
	        @Override
	        protected void onPostExecute(BaseContainer result) {
	            showRefreshResult(result);
	        }
	
	    protected void showRefreshResult(BaseContainer result) {
	        contentLayout.setVisibility(View.VISIBLE);
	        hideLoadingPage(loadingLayout);
        	handlePriceResult(result);
	    }
	
	    protected BaseContainer requestRefreshPrice(String... params) {
	        return new RequestSevice(priceTimeForm, Constant.URL_GET_PRICETIMEDPA,
	                app.loginContainer.getUserId(), PriceTimeDpaContainer.class).httpClient();
	    }
	}	
	
	/**
	 * Code 0 applies the quote. Other codes go through messages in order: an empty message gives a
	 * toast; the two busy and timeout messages give a retry dialog; code "13" gives a back dialog;
	 * a message that isStay accepts gives an alert that may close the page; anything else gives
	 * the room-unavailable dialog. A non-numeric code makes Integer.valueOf throw.
	 */
	private void handlePriceResult(BaseContainer result){
		PriceTimeDpaContainer container=new PriceTimeDpaContainer();
    	switch (Integer.valueOf(result.getCode())) {
        case 0:
            PriceTimeDpaContainer priceResult=(PriceTimeDpaContainer) result;
            UmengUtil.umeng(this, "PriceTimeDpaSuccess");
            priceTimeContainer=priceResult;
            applyPriceTime(priceResult);
            totalPriceView.setVisibility(View.VISIBLE);
            break;
        default:
            UmengUtil.umeng(this, "PriceTimeDpaFail");
            if(result.getMessage()==null||result.getMessage().length()<=0){
                DialogHelper.showToast(this, "服务器繁忙，请稍等或者和我们客服联系");
            }else
            if("很抱歉~目前服务器繁忙".equals(result.getMessage())){
                showRetryDialog(result.getMessage());
            }else if ("连接超时，请稍后连接".equals(result.getMessage())) {
                showRetryDialog(result.getMessage());
            } else if ("13".equals(result.getCode())) {
                showConfirmDialog(result.getMessage(),"返回", backListener);
                return;
            }else if(container.isStay(result.getMessage())){
                DialogHelper.showAlertAndMaybeFinish(this, result.getMessage(), true);
            }else{
                showRoomUnavailableDialog();
            }
            break;
        }
	}
	
	/**
	 * The PAYMENTING type hides the cancel-safe rows and any other named type shows them. An empty
	 * name leaves them as they are.
	 */
	private void updateCancelSafeBar() {
		if(StringUtils.isValid(selectedPayType.getName())){
			if(PAYING_TYPE_NAME.equals(selectedPayType.getName())){
				hideCancelSafe();
			}else{
				showCancelSafe();
			}
		}
	}
	
	private void showCancelSafe() {
		cancelSafeBar.setVisibility(View.VISIBLE);
		cancelSafeLayout.setVisibility(View.VISIBLE);
		cancelSafeMoneyLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideCancelSafe() {
		cancelSafeBar.setVisibility(View.GONE);
		cancelSafeLayout.setVisibility(View.GONE);
		cancelSafeMoneyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Makes the same quote request as RefreshPriceTask and is used after room count changes. It is
	 * not stored, so onDestroy does not cancel it.
	 */
	class PriceTimeTask extends AsyncTask<String, Void, BaseContainer> {
	    @Override
	    protected void onPreExecute() {
	        contentLayout.setVisibility(View.GONE);
	        showLoadingPage(loadingLayout);
	    }
	
	    @Override
	    protected BaseContainer doInBackground(String... params) {
	        return requestPriceTime(params);
	    }
	
	    @Override
	    protected void onPostExecute(BaseContainer result) {
	        showPriceResult(result);
	    }
	    protected void showPriceResult(BaseContainer result) {
	        contentLayout.setVisibility(View.VISIBLE);
	        hideLoadingPage(loadingLayout);
        	handlePriceResult(result);

	    }
	
	    protected BaseContainer requestPriceTime(String... params) {
	        return new RequestSevice(priceTimeForm, Constant.URL_GET_PRICETIMEDPA,
	                app.loginContainer.getUserId(), PriceTimeDpaContainer.class).httpClient();
	    }
	}


	/**
	 * Logged-in users post to the member order URL with their id. Others post to the guest order
	 * URL with a fixed guest id string.
	 */
	class SubmitOrderTask extends AsyncTask<String, Void, BaseContainer> {
	   
		@Override
		protected BaseContainer doInBackground(String... params) {
			return requestOrder(params);
		}
	
		@Override
		protected void onPostExecute(BaseContainer result) {
			handleOrderResult(result);
		}
	
		protected BaseContainer requestOrder(String... params) {
			String requestUrl=null,requestUserId=null;
			buildOrderForm();
			
			if(app.loginContainer.isLogin()){
				requestUrl=Constant.URL_HOTELORDER;
				requestUserId=app.loginContainer.getUserId();
			}else{
				UmengUtil.umeng(BookingHotelActivity.this, "游客预订酒店");
				requestUserId="GUEST_USER_ID_PLACEHOLDER";
				requestUrl=Constant.URL_GUEST_HOTELORDER;
			}
			return new RequestSevice(orderForm, requestUrl, requestUserId ,
					OrderContainer.class).httpClient();
		}
	
		/**
		 * On success the cached order list is dropped. Score plans then pay with points, priced
		 * online amounts go to payment, and all else goes to success. On failure submit is
		 * re-enabled. An error while handling the reply is shown, and the page then closes.
		 */
		protected void handleOrderResult(BaseContainer result) {
			try {
				contentLayout.setVisibility(View.VISIBLE);
		        hideLoadingPage(loadingLayout);
				if (handleResponse(result,false,true)) 
				{
				    // The cached order list is cleared so it is loaded again after a new order.
				    app.setHotelOrderListContainer(null);
                    OrderContainer orderBean=(OrderContainer)result;
                    updateHotelLocation(orderBean);
                    fillOrderPayBean(orderBean);
                    saveUserProfile();
                    if(bookBeans.getPlansBean().isScore()){
                        executeTask(new ScorePayTask(orderBean.getOrderNo()));
                    }else if(!orderType.equals(PAYING_TYPE_NAME) && orderPayBean.getReductionInPrice() != 0){
                        goToPayment(orderBean);
                    }else{
                        goToSuccess();
                    }
				}else {
					UmengUtil.umeng(BookingHotelActivity.this, "orderfailOnBooking");
                    submitButton.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogHelper.showAlertAndMaybeFinish(BookingHotelActivity.this, "很抱歉！订单处理出错，请到订单中心查看订单", true);
			}
		}
	
		@Override
		protected void onPreExecute() {
		    showLoadingPage(loadingLayout);
		    contentLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Pays an existing order with points. The order number is appended to the URL path and no form
	 * is sent.
	 */
	class ScorePayTask extends AsyncTask<String, Void, BaseContainer> {
        String orderNo="";
        public ScorePayTask(String orderNo) {
            this.orderNo=orderNo;
        }
        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestScorePay(params);
        }
    
        @Override
        protected void onPostExecute(BaseContainer result) {
            handleScorePayResult(result);
            
        }
    
        @Override
        protected void onPreExecute() {
            contentLayout.setVisibility(View.GONE);
            showLoadingPage(loadingLayout);
        }
    	
    	protected BaseContainer requestScorePay(String... params) {
    		return new RequestSevice(null,Constant.URL_ORDER_SCOREPAY+"/"+orderNo , app.loginContainer.getUserId(),
    				SimplyReturnContainer.class).httpClient();
    	}

    	protected void handleScorePayResult(BaseContainer result) {
            try {
                contentLayout.setVisibility(View.VISIBLE);
                hideLoadingPage(loadingLayout);
                if (handleResponse(result,false,true)) {
                    UmengUtil.umeng(BookingHotelActivity.this, "scorepaysuccess");
                    SimplyReturnContainer payBean=(SimplyReturnContainer)result;
                    // A status of "true" stores the new point balance from returnData, saves the
                    // profile and opens success. Any other status shows a failure alert.
                    if("true".equals(payBean.getStatus())){
                        app.loginContainer.setPoint(payBean.getReturnData());
                        saveUserProfile();
                        goToSuccess();
                    }else{
                        DialogHelper.showAlertAndMaybeFinish(BookingHotelActivity.this, "很抱歉！支付失败，请在稍后在订单中心重试", true);
                    }
                }
               
                
            } catch (Exception e) {
                e.printStackTrace();
                DialogHelper.showAlertAndMaybeFinish(BookingHotelActivity.this, "很抱歉！支付失败，请在稍后在订单中心重试", true);
            }
        }
    }
	
	/**
	 * couponIndex picks the slot the reply fills: 0 for the first payment, 1 for the full payment.
	 * The two amounts are sent as the order and pay amounts.
	 */
	class CouponListTask extends AsyncTask<String, Void, BaseContainer> {
		int couponIndex=0;
		int orderAmount=0;
		int payAmount=0;
		
		public CouponListTask(int couponIndex,int orderAmount,int payAmount) {
			this.couponIndex=couponIndex;
			this.orderAmount=orderAmount;
			this.payAmount=payAmount;
		}
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return requestCouponList(params);
		}
		
		@Override
		protected void onPostExecute(BaseContainer result) {
			handleCouponResult(result);
		}
		
		protected void handleCouponResult(BaseContainer result) {
			try {
				// Each reply replaces coupons and app.couponContainer, so the last reply to arrive
				// is the list the picker and applyCoupon use. It then marks its slot loaded.
				if (handleResponse(result,false,false)) {
					coupons=(CouponContainer)result;
					app.couponContainer=coupons;
					updateCouponLabel(coupons);
					if(couponIndex==0){
						couponsFirst=coupons;
					}else{
						couponsSecond=coupons;
					}
					priceLoaded[couponIndex]=true;
					checkAllPriceLoaded();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * The shared form is re-initialised from bookBeans for each request, and the amounts are
		 * sent as strings.
		 */
		protected BaseContainer requestCouponList(String... params) {
			couponListForm.initData(bookBeans);
			couponListForm.setOrderAmount(""+orderAmount);
			couponListForm.setPayAmount(""+payAmount);
			return new RequestSevice(couponListForm, Constant.URL_COUPON_LIST,
					app.loginContainer.getUserId(), CouponContainer.class).httpClient();
		}
	}

}
