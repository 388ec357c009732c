/*
 * Shows an evaluation screen for a service visit: the user picks a score from one of three radio
 * groups, may type remarks, and submits. onCreate reads the visit details from the "formParams"
 * bundle and, for a visit already marked "已评价", shows the stored score and remarks read-only
 * instead of the inputs. Submitting takes two asynchronous steps: AppiseCheck sends request
 * "51007" with the job number, and a check flag of "0" leads to UploadData, which sends "51006"
 * and turns the screen read-only on success. Going back either finishes or forwards the received
 * fields, plus Flag, score and remarks, to the "history_detail" form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.view.ResizeLayout;

import java.util.ArrayList;

public class MyAssessmentTopActivity extends BaseFormActivity  implements
RadioGroup.OnCheckedChangeListener, View.OnTouchListener  {

	/**
	 * my_appraise_content_over shows saved remarks read-only; my_appraise_content_edittext takes
	 * new remarks and stays disabled until a score is picked.
	 */
	private EditText my_appraise_content_over, my_appraise_content_edittext;

	private TextView my_appraise_determine_button, my_appraise_interdealer;

	private ImageView my_appraise_page_back;

	/**
	 * Most of these are copied from the incoming bundle only to be passed back to the history
	 * detail form; scoretext and content are rewritten by score selection and remarks input.
	 */
	private String code, DealerName, JOB_NO, evaluation_state, remarks,
			scoretext, entrance_date, recent_admission_mileage,
			service_consultant, send_people, next_maintenance_recommendation,
			inspect_name, image_url, from,content;

	private RadioGroup radiogroup1, radiogroup2, radiogroup3;

	private LinearLayout radiolayout1, radiolayout2, radiolayout3,inputlayout,remarkslayout;

	/**
	 * Set while one group clears the other two, so check-change callbacks raised during the
	 * clearing return early.
	 */
	private Boolean changeGroup = false;
	
	private TextView score;
	
	private ArrayList<Parcelable> partslist;
	
	private String issameuser;
	
	/**
	 * "1" while no evaluation exists, "0" once one does; sent back as "twoevaluation_state_return"
	 * and used to blank the returned score.
	 */
	private String Flag,evaluation_score;
	
	private ResizeLayout resizeLayout;
	
	private ScrollView scrollView_evaluation;
	
	/**
	 * Main-looper handler used to post the delayed scroll after a keyboard resize.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Scroll target in dp when the keyboard opens: 254 while a score can still be entered, 0 for
	 * an evaluated visit.
	 */
	private int value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation the method returns right after super, so no fields or views are set up
		// here and they stay null.
		if (savedInstanceState != null) { // recreated by the system
			return;
		}
		
		from="0";

		Bundle bundle = getIntent().getExtras().getBundle("formParams");
		if (bundle != null) {
			code = bundle.getString("inspect_code");
			DealerName = bundle.getString("service_dealer");
			JOB_NO = bundle.getString("JOB_NO");
			evaluation_state = bundle.getString("evaluation_state");
			remarks = bundle.getString("remarks");
			scoretext = bundle.getString("score");
			entrance_date = bundle.getString("entrance_date");
			recent_admission_mileage = bundle
					.getString("recent_admission_mileage");
			service_consultant = bundle.getString("service_consultant");
			send_people = bundle.getString("send_people");
			next_maintenance_recommendation = bundle
					.getString("next_maintenance_recommendation");
			inspect_name = bundle.getString("inspect_name");
			
			image_url = bundle.getString("image_url");
			
			from=bundle.getString("from");
			issameuser=bundle.getString("issameuser");
			
			partslist = bundle.getParcelableArrayList("partslist");
		}
		
		
		// The bundle may lack "from"; defaulting to "0" keeps the from.equals calls in the back
		// handlers from receiving null.
		if(from == null)
		{
			from="0";
		}
		
		Flag="1";
      
		// initView must run before the visibility changes below, because it binds every view field
		// they touch.
		initView();
		
		// Already evaluated: hide the score groups, input area and submit button, and show the
		// stored score and remarks read-only; Flag becomes "0" so going back reports the evaluated
		// state.
		if(evaluation_state.equals("已评价") || evaluation_state == "已评价"){
			radiogroup1.setVisibility(View.GONE);
			radiogroup2.setVisibility(View.GONE);
			radiogroup3.setVisibility(View.GONE);
			radiolayout1.setVisibility(View.GONE);
			radiolayout2.setVisibility(View.GONE);
			radiolayout3.setVisibility(View.GONE);
			my_appraise_content_over.setVisibility(View.VISIBLE);
			my_appraise_determine_button.setVisibility(View.GONE);
			score.setVisibility(View.VISIBLE);
			
			inputlayout.setVisibility(View.GONE);
			remarkslayout.setVisibility(View.VISIBLE);
			
			my_appraise_content_over.setBackgroundResource(R.color.list_background_white);
			my_appraise_content_over.setEnabled(false);
			my_appraise_content_over.setFocusable(false);
			
			my_appraise_content_over.setText(remarks);
			content=remarks;
			Flag="0";
			
			// For example scoretext "9" is shown as "9分 ".
			score.setText(scoretext+"分 ");
		}
		else
		{
			// Not yet evaluated: blank any score and remarks from the bundle so they are neither
			// submitted nor returned.
			remarks="";
			scoretext="";
		}
		
		if(evaluation_state.equals("已评价"))
		{
			value=0;
		}
		else
		{
		    // A negative height change means the keyboard shrank the layout; after 100 ms the
		    // ScrollView scrolls to 254 dp in pixels to keep the input visible. For h=800 and
		    // oldh=1400, change is -600 and the scroll is posted; when the keyboard closes, change
		    // is positive and nothing happens.
		    value=254;
			resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
				
				@Override
				public void OnResize(int w, int h, int oldw, int oldh) {
					
					int change = h - oldh;
					
					if (change < 0) {
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
									scrollView_evaluation.scrollTo(
											0,
											DisplayUtil.dip2px(
													MyAssessmentTopActivity.this, value));
								
							}
						}, 100);
					}
				}
			});
				
		}
		
		scrollView_evaluation.fullScroll(ScrollView.FOCUS_UP);
	}

	public void initView() {

		scrollView_evaluation=(ScrollView) findViewById(R.id.scrollView_evaluation);
		
		score=(TextView) findViewById(R.id.score);
		
		resizeLayout = (ResizeLayout) findViewById(R.id.resizelayout);
		
		my_appraise_page_back = (ImageView) findViewById(R.id.my_appraise_page_back);
		my_appraise_interdealer = (TextView) findViewById(R.id.my_appraise_interdealer);
		my_appraise_content_edittext = (EditText) findViewById(R.id.my_appraise_content_edittext);
		
		// Remarks stay locked until onCheckedChanged enables them after a score is chosen.
		my_appraise_content_edittext.setEnabled(false);
		
		my_appraise_determine_button = (TextView) findViewById(R.id.my_appraise_determine_button);
		my_appraise_content_over = (EditText) findViewById(R.id.my_appraise_content_over);

		inputlayout=(LinearLayout) findViewById(R.id.inputlayout);
		remarkslayout=(LinearLayout) findViewById(R.id.renmarkslayout);
		
		radiolayout1 = (LinearLayout) findViewById(R.id.radiolayout1);
		radiolayout2 = (LinearLayout) findViewById(R.id.radiolayout2);
		radiolayout3 = (LinearLayout) findViewById(R.id.radiolayout3);

		radiogroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
		radiogroup2 = (RadioGroup) findViewById(R.id.radiogroup2);
		radiogroup3 = (RadioGroup) findViewById(R.id.radiogroup3);
		
		// Lets the remarks field scroll its own text inside the outer ScrollView; see onTouch.
		my_appraise_content_edittext.setOnTouchListener(this);
		
		
		// The submit button and the back image both go to onClick, which tells them apart by view
		// id.
		my_appraise_determine_button.setOnClickListener(this);
		my_appraise_page_back.setOnClickListener(this);
		radiogroup1.setOnCheckedChangeListener(this);
		radiogroup2.setOnCheckedChangeListener(this);
		radiogroup3.setOnCheckedChangeListener(this);

		
		my_appraise_interdealer.setText("基于您在" + DealerName + "的服务体验，您会将"
				+ DealerName + "推荐给您的亲戚朋友吗?");
		
		// Attaches the 1000-character limit watcher to the remarks input.
		BeyondLength();
		
		
		// content starts as the trimmed input text; onCreate replaces it with the stored remarks
		// for an evaluated visit.
		content= my_appraise_content_edittext.getText().toString().trim();
		
		scrollView_evaluation.fullScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The three groups behave as one choice: a check in any group clears the other two and the
		// checked label becomes scoretext. clearCheck reports checkedId -1, which the checkedId >
		// -1 test ignores.
		if (group != null) {
			if (checkedId > -1) {
				if (changeGroup) {
					return;
				}
				if (group == radiogroup1) {
					changeGroup = true;
					radiogroup2.clearCheck();
					radiogroup3.clearCheck();
					RadioButton mB = (RadioButton) radiogroup1
							.findViewById(checkedId);

					scoretext = mB.getText().toString().trim();
					changeGroup = false;

					// The remarks can be typed only after a score has been picked.
					my_appraise_content_edittext.setEnabled(true);		
					
						
				}

				if (group == radiogroup2) {
					changeGroup = true;
					radiogroup1.clearCheck();
					radiogroup3.clearCheck();
					RadioButton mB = (RadioButton) radiogroup2
							.findViewById(checkedId);
					scoretext = mB.getText().toString().trim();
					changeGroup = false;

					my_appraise_content_edittext.setEnabled(true);			

				}

				if (group == radiogroup3) {
					changeGroup = true;
					radiogroup2.clearCheck();
					radiogroup1.clearCheck();
					RadioButton mB = (RadioButton) radiogroup3
							.findViewById(checkedId);
					scoretext = mB.getText().toString().trim();
					changeGroup = false;
					my_appraise_content_edittext.setEnabled(true);
				}
				
				

				// Both steps reduce the label to its number; a label such as "10分非常愿意" becomes
				// "10非常愿意" and then "10".
				scoretext = scoretext.replaceAll("分", "");

				scoretext = scoretext.replaceAll("非常愿意", "").trim();
				
				
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		// Clicks are ignored while the inherited loading flag is set.
		if (loading) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.my_appraise_page_back:
			// Opened from MyCarServiceTopActivity, the screen simply closes; from anywhere else it
			// opens the history detail form with the visit fields passed back.
			if(from.equals("MyCarServiceTopActivity"))
			{
				finish();
			}
			else
			{
				Bundle bundle = ActivityFactory.getInstance()
						.prepareNextFormParams(new FormItem("history_detail"));

				bundle.putString("twoevaluation_state_return", Flag);

				bundle.putString("entrance_date", entrance_date);
			
				bundle.putString("recent_admission_mileage",
						recent_admission_mileage);
				bundle.putString("service_consultant", service_consultant);
				bundle.putString("send_people", send_people);
				bundle.putString("next_maintenance_recommendation",
						next_maintenance_recommendation);
				bundle.putString("inspect_name", inspect_name);
				bundle.putString("service_dealer", DealerName);

				// A visit that is still unevaluated returns an empty score, so an unsubmitted
				// radio choice is not reported.
				if (Flag == "1") {
					scoretext = "";
				}

				bundle.putString("score", scoretext);

				// Remarks are read from the read-only field, which holds the saved remarks once an
				// evaluation exists.
				content = my_appraise_content_over.getText().toString();

				bundle.putString("remarks", content);
				bundle.putString("evaluation_state", evaluation_state);
				bundle.putString("image_url", image_url);
				
				bundle.putString("JOB_NO", JOB_NO);
				bundle.putString("inspect_code", code);
				
				bundle.putString("issameuser", issameuser);
				tabActionFlg = true;
				bundle.putParcelableArrayList("partslist", partslist);
				
				ActivityFactory.getInstance().gotoNextForm(this, bundle);
			}

			break;
		case R.id.my_appraise_determine_button:
				
				// The trimmed remarks are captured before the check so UploadData sends and later
				// displays this text.
				content= my_appraise_content_edittext.getText().toString().trim();
				
				AppiseCheck();
			break;
		}
	}
	
	public void AppiseCheck() {

		// Runs on the main thread; what 0 carries the response string, any other what closes the
		// activity.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {

				if (message.what == 0) {

					OneKeyHelpDateBean uploaddate = new OneKeyHelpDateBean();

					if ((String) message.obj != null) {

						String msg = (String) message.obj;

						String result;

						// The connector fills uploaddate from msg and returns a code; only
						// "051000" leads to reading SERVICE_FLG and SERVICE_MSG.
						result = InsurancePointConnector.getInstance()
								.receivetEvaluationCheck(msg, uploaddate);

						if (result.equals("051000")) {

							String check_flg = uploaddate.getSERVICE_FLG();

							String error = uploaddate.getSERVICE_MSG();

							// Flag "0" starts the upload; "1" shows SERVICE_MSG in a dialog and
							// stops; any other value does nothing.
							if (check_flg.equals("0")) {
								UploadData();

							} else if (check_flg.equals("1")) {

								DialogHint.showCustomServiceOederBluebtn(
										MyAssessmentTopActivity.this,
										error, "OK",
										0, new DialogHint.OnClickOKListener() {

											@Override
											public void onClickOK() {

											}
										});

							}

						} else if (result != null && !result.equals("")) {

							// Any other non-empty code is shown as it is; an empty result reaches
							// the final branch and shows "E99999".
							DialogHint.showPromptDialog(
									MyAssessmentTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {

										}
									}, result);
						} else if (result.contains("777")) {

							DialogHint.showPromptDialogBlueBtn(
									MyAssessmentTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {

										}
									}, result);

						} else {

							DialogHint.showPromptDialog(
									MyAssessmentTopActivity.this, null, "E99999");
						}
					}
				} else {
					finish();
				}

			}
		};

		// The only request parameter is the job number.
		new AsyncTaskManager(this, "51007", mHandler)
				.execute(new String[] { JOB_NO, });
	}
	
	
	public void UploadData() {

		// On "051000" the screen switches to the same read-only layout that onCreate uses for an
		// evaluated visit, showing the submitted score and remarks.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {

				if (message.what == 0) {

					OneKeyHelpDateBean uploaddate = new OneKeyHelpDateBean();

					if ((String) message.obj != null) {

						String msg = (String) message.obj;

						String retCode;

						retCode = InsurancePointConnector.getInstance()
								.receivetEvaluationUp(msg, uploaddate);

						if (retCode.equals("051000")) {

							String flg = uploaddate.getSERVICE_FLG();

							
							System.out.println("46464646"+flg);
							
							
							radiogroup1.setVisibility(View.GONE);
							radiogroup2.setVisibility(View.GONE);
							radiogroup3.setVisibility(View.GONE);
							radiolayout1.setVisibility(View.GONE);
							radiolayout2.setVisibility(View.GONE);
							radiolayout3.setVisibility(View.GONE);
							my_appraise_content_over.setBackgroundResource(R.color.list_background_white);
							my_appraise_content_over.setEnabled(false);
							my_appraise_determine_button.setVisibility(View.GONE);
							score.setVisibility(View.VISIBLE);
							
							// For example scoretext "10" is then shown centred as "10分".
							scoretext = scoretext.replaceAll("非常愿意", "");
							
                            
							score.setGravity(Gravity.CENTER);
							score.setText(scoretext+"分");
							// Updating evaluation_state and Flag here makes later back navigation
							// report the visit as evaluated with this score.
							evaluation_state="已评价";
							
							System.out.println("content222"+content);
							
                            my_appraise_content_edittext.setVisibility(View.GONE);
                            
						
						
							remarkslayout.setVisibility(View.VISIBLE);
							my_appraise_content_over.setText(content);
							inputlayout.setVisibility(View.GONE);
                            
							Flag="0";
							// Replaces the resize listener with one that scrolls to 0 dp, since
							// the input area is now hidden.
							resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
								
								@Override
								public void OnResize(int w, int h, int oldw, int oldh) {
									
									int change = h - oldh;
									
									if (change < 0) {
										handler.postDelayed(new Runnable() {
											
											@Override
											public void run() {
													scrollView_evaluation.scrollTo(
															0,
															DisplayUtil.dip2px(
																	MyAssessmentTopActivity.this, 0));
												
											}
										}, 100);
									}
								}
							});
							

						} 
						else if (retCode != null && !retCode.equals("")) {

							// Other non-empty codes are shown in a blue-button prompt; an empty
							// code ends in "E99999".
							DialogHint.showPromptDialogBlueBtn(
									MyAssessmentTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {

										}
									}, retCode);
						} else if (retCode.contains("777")) {

							DialogHint.showPromptDialogBlueBtn(
									MyAssessmentTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {

										}
									}, retCode);

						} else {

							DialogHint.showPromptDialog(
									MyAssessmentTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {

										}
									}, "E99999");
						}

					}
				} else {
					finish();
				}

			}
		};

		// The array order is code, score, remarks, job number, taken from the fields at call time,
		// so scoretext and content must be set before this call.
		new AsyncTaskManager(this, "51006", mHandler,
				true).execute(new String[] { code, scoretext, content, JOB_NO });
	}


	@Override
	protected boolean hasAuthorizedInfo() {
		// Always reports true to the base class.
		return true;
	}
	
	
	/**
	 * On each ACTION_DOWN, a touch outside the focused EditText hides the keyboard; the event is
	 * still dispatched normally afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				
				hideKeyboard(v.getWindowToken());
				
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v == null || !(v instanceof EditText)) {
			return false;
		}
		// Compares the touch with the view's window rectangle, edges excluded. An EditText at
		// (20,300) of size 400x120: a touch at (100,350) is inside and returns false, (100,500) is
		// outside and returns true.
		int[] l = { 0, 0 };
		v.getLocationInWindow(l);
		int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
				+ v.getWidth();
		if (event.getX() > left && event.getX() < right
				&& event.getY() > top && event.getY() < bottom) {
			// 点击EditText的事件，忽略它。
			return false;
		} else {
			return true;
		}
	}

	// 获取InputMethodManager，隐藏软键盘
	private void hideKeyboard(IBinder token) {
		// A null token means no window to hide the keyboard from, so nothing is done.
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For touches no view consumed: with a focused view, the keyboard is hidden and the result
		// of that call is returned instead of the default handling.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager =  
					(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);      
			return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);      
		}
		return super.onTouchEvent(event);
	}
	

	/**
     * 监控EditText输入字数超出的问题
     */
    public void BeyondLength() {
        // Caps the remarks at 1000 characters by removing input once the length passes that.
        my_appraise_content_edittext.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Keeps the text so its length can be checked in afterTextChanged.
                temp = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = my_appraise_content_edittext.getSelectionStart();
                selectionEnd = my_appraise_content_edittext.getSelectionEnd();
                Log.i("assessment1", selectionStart+"");

                // Over 1000 characters: show a dialog, delete the character before the cursor up
                // to the selection end, then reapply the text and cursor; setText runs this
                // watcher again.
                if (temp.length() > 1000) {
                	
                	DialogHint.showCustomServiceOederBluebtn(
							MyAssessmentTopActivity.this,
							"字符超出最大长度", "OK",
							0, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {

								}
							});
					
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    my_appraise_content_edittext.setText(s);
                    my_appraise_content_edittext.setSelection(tempSelection);
                }
            }
        });

    }
	
    @Override
    public void onBackPressed() {
 
    	
    	// evaluation_state is rebuilt from Flag, so a successful upload in this session is
    	// reported as evaluated.
    	if(Flag.equals("0"))
    	{
    		evaluation_state="已评价";
    	}
    	else
    	{
    		evaluation_state="未评价";
    	}
    	
		if(from.equals("MyCarServiceTopActivity"))
		{
			finish();
		}
		else
		{
			Bundle bundle = ActivityFactory.getInstance()
					.prepareNextFormParams(new FormItem("history_detail"));

			bundle.putString("twoevaluation_state_return", Flag);

			bundle.putString("entrance_date", entrance_date);
			
			bundle.putString("recent_admission_mileage",
					recent_admission_mileage);
			bundle.putString("service_consultant", service_consultant);
			bundle.putString("send_people", send_people);
			bundle.putString("next_maintenance_recommendation",
					next_maintenance_recommendation);
			bundle.putString("inspect_name", inspect_name);
			bundle.putString("service_dealer", DealerName);

			// Same rule as the back button: an empty score while Flag is "1".
			bundle.putString("score", Flag.equals("1") ? "" : scoretext);

			content = my_appraise_content_over.getText().toString();

			bundle.putString("remarks", content);
			bundle.putString("evaluation_state", evaluation_state);
			bundle.putString("image_url", image_url);
			
			bundle.putString("JOB_NO", JOB_NO);
			bundle.putString("inspect_code", code);
			
			bundle.putString("issameuser", issameuser);
			
			bundle.putParcelableArrayList("partslist", partslist);
			
			tabActionFlg = true;
			ActivityFactory.getInstance().gotoNextForm(this, bundle);
		}  
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the remarks text can scroll, the parent is kept from intercepting the gesture and
		// is allowed again on ACTION_UP; returning false leaves the touch to the EditText itself.
		switch (v.getId()) {
		case R.id.my_appraise_content_edittext:
			if (canVerticalScroll(my_appraise_content_edittext)) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Compares the text layout height with the visible height inside the padding. Layout 600 and
	 * visible 400 at scrollY 0: 0 < 600-400-1 = 199, so true; layout 200 and visible 400 gives 0 <
	 * -201, so false.
	 */
	private boolean canVerticalScroll(EditText editText) {
		// scrollView子View高度
		int scrollViewChildHeight = editText.getLayout()
				.getHeight();
		// scrollView的高度
		int scrollViewHeight = editText.getHeight()
				- editText.getCompoundPaddingTop()- editText.getCompoundPaddingBottom();
		if (scrollViewChildHeight - scrollViewHeight == 0) {
			return false;
		}
		return editText.getScrollY() > 0 || editText.getScrollY() < (editText.getLayout()
				.getHeight()
				- (editText.getHeight() - editText
						.getCompoundPaddingTop() - editText
						.getCompoundPaddingBottom()) - 1);
	}
	
	/**
	 * Same test as canVerticalScroll, but for any TextView.
	 */
	private boolean canVerticalScrollNew(TextView editText) {
		// scrollView子View高度
		int scrollViewChildHeight = editText.getLayout()
				.getHeight();
		// scrollView的高度
		int scrollViewHeight = editText.getHeight()
				- editText.getCompoundPaddingTop()- editText.getCompoundPaddingBottom();
		if (scrollViewChildHeight - scrollViewHeight == 0) {
			return false;
		}
		return editText.getScrollY() > 0 || editText.getScrollY() < (editText.getLayout()
				.getHeight()
				- (editText.getHeight() - editText
						.getCompoundPaddingTop() - editText
						.getCompoundPaddingBottom()) - 1);
	}
	
}
