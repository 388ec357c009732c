/*
 * Runs the map screen: search results drawn through a SpotOverlay, a my-location toggle driven by
 * MyLocation messages, and dropped pins whose address is fetched in the background. resetControls
 * looks up the views and creates myLocation through setLocationOverlay, and onCreate, searchSpot
 * and the handlers then rely on those fields. A search goes from the text field or voice
 * recognition into searchSpot, then a SpotAsyncTaskManager, then a handler that calls
 * showSearchResult, which updates the overlay and the previous, next and list buttons. onPause
 * hands the current result back to AppMain, and onCreate reads it back to redraw the last search.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewAnimator;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.CurrentPositionOverlay;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.SpotOverlay;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.search.SpotAsyncTaskManager;
import cn.renletor.starlink.search.SpotSearchResult;
import cn.renletor.starlink.search.VoiceRecognizer;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

import com.baidu.mapapi.map.MapView;

/**
 * MAP画面
 */
public class SpotMapActivity extends BaseMapActivity {
	// 参数
	private static final String PARAM_LAST_POS_LAT = "lastPositionlat";
	private static final String PARAM_LAST_POS_LON = "lastPositionlon";
	private static final String PARAM_LAST_ZOOM_LEVEL = "lastZoomLevel";

	// 成员变量
	private MyLocation myLocation = null;	// 【我的位置】
	private CurrentPositionOverlay currentPositionOverlay = null;
	private ImageButton buttonNext = null;	// 【下一个】
	private ImageButton buttonPrevious = null;	// 【上一个】
	private EditText editTextSearch = null;	// 【搜索】
	private Button buttonMyLocation = null;	// 【我的位置】
	private Button buttonSpotList = null;	// 【兴趣点】
	private ViewAnimator viewAnimator = null;
	
	// 无线网络定位成功标记
	private boolean networkLocationSucceeded = false;
	private Drawable buttonBackground = null;
	
	// 搜索结果
	private SpotSearchResult mSearchResult = null;
	private SpotOverlay spotOverlay = null;
	
	// 异步执行管理类
	private SpotAsyncTaskManager spotAsyncTaskManager = null;
	
	/*-- 以下缩放级别变更相关 -------------------*/

	private long zoomControlsLastTapped = 0l;	// 画面上的ZoomControls最后一次被触摸的时间
	
	/**
	 * 画面创建。
	 * 
	 * @param savedInstanceState
	 *          如果画面在先前被关闭后重开启动时，此参数表示其最后一次被存储的状态数据。
	 *          如果画面第一次被启动时，此参数为NULL。
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {

		// Kept ahead of super.onCreate because Android accepts window features only before the
		// content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate( savedInstanceState );
		// A restored instance stops here, skipping the tab bar, the authorization check, location
		// start-up and the redraw of earlier results.
		if ( savedInstanceState != null ) {
			return;
		}
		
		setTabMenuBar(AppMain.getContractForm());
		
		// Return after finish() so location start and waitMap do not run.
		if ( !hasAuthorizedInfo() ) {
			Log4z.trace( "### No authorization information was found. " + this );
			AppMain.setTerminateEnabled( true );
			finish();
			return;
		}
		
		// 说明：进入APP以默认的显示模式的Map画面
		
		// 读取最后一次显示时的状态数据
		SharedPreferences settings = getPreferences( MODE_PRIVATE );
		// Each value falls back to 0 when nothing has been stored under its key.
		int lastPositionlat = settings.getInt( PARAM_LAST_POS_LAT, 0 );
		int lastPositionlon = settings.getInt( PARAM_LAST_POS_LON, 0 );
		int lastZoomLevel = settings.getInt( PARAM_LAST_ZOOM_LEVEL, 0 );
		
		// 启动定位
		if ( !AppMain.isMyLocationInitialized() ) {
			startNetworkLocation();
			AppMain.setMyLocationInitialized( true );
		}
		
		waitMap();
		
		// 如果找到上次的查询结果
		mSearchResult = AppMain.getSpotList();
		// Restored results are drawn with centreMode true, while a fresh search in searchSpot
		// passes false.
		if ( mSearchResult != null && mSearchResult.size() > 0 ) {
			showSearchResult( mSearchResult, true );
		}
		
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Without a GBook user, onResume neither hides the buttons nor resumes the map view.
		if ( AppMain.getGBookUser() != null ) {
			// 如果上次没有查询结果
			if ( mSearchResult == null || mSearchResult.size() < 1 ) {
				buttonPrevious.setVisibility( View.GONE );
				buttonNext.setVisibility( View.GONE );
				buttonSpotList.setVisibility( View.GONE );
			}
			
			if ( mapView != null ) {
				mapView.onResume();
			}
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();

		if ( AppMain.getGBookUser() != null ) {
			stopLocation();

			// 存储现实时的状态
			SharedPreferences settings = getPreferences( MODE_PRIVATE );
			SharedPreferences.Editor edit = settings.edit();
			
			edit.commit();
			
			// Stores the current result in AppMain so the next onCreate and the spot list screen
			// can read it.
			AppMain.setSpotList( mSearchResult );
			
			if ( mapView != null ) {
				mapView.onPause();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		myLocation = null;
		currentPositionOverlay = null;
		buttonNext = null;
		buttonPrevious = null;
		editTextSearch = null;
		buttonMyLocation = null;
		buttonSpotList = null;
		viewAnimator = null;
		buttonBackground = null;
		mSearchResult = null;
		if ( spotOverlay != null ) {
			spotOverlay = null;
		}
		spotAsyncTaskManager = null;
		if ( mapView != null ) {
			mapView.onDestroy();
		}
	}

	/** 重置画面启动时的控件状态 */
	@Override
	protected void resetControls() {
		super.resetControls();
		
		mapView = (MapView) findViewById( R.id.MapViewTop );
		// Needs mapView, so it must follow the lookup on the line above.
		spotOverlay = new SpotOverlay( this, mapView );
		
		setLocationOverlay();
		
		ImageButton imageButtonVoiceSearch = (ImageButton) findViewById( R.id.ImageButtonVoiceSearch );
		imageButtonVoiceSearch.setOnClickListener( this );
		
		buttonNext = (ImageButton) findViewById( R.id.ImageButtonNext );
		buttonNext.setOnClickListener( this );
		buttonPrevious = (ImageButton) findViewById( R.id.ImageButtonPrevious );
		buttonPrevious.setOnClickListener( this );
		
		editTextSearch = (EditText) findViewById( R.id.EditTextSearch );
		editTextSearch.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				// 如果是回车键
				if ( event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER ) {
					// 开始关键字搜索
					searchSpot();
					return true;
				}
				return false;
			}
		} );
		
		buttonMyLocation = (Button) findViewById( R.id.ButtonMyLocation );
		buttonMyLocation.setOnClickListener( this );
		// 保存定位按钮的默认背景
		buttonBackground = buttonMyLocation.getBackground();
		
		Button buttonDropPin = (Button) findViewById( R.id.ButtonDropPin );
		buttonDropPin.setOnClickListener( this );
		buttonSpotList = (Button) findViewById( R.id.ButtonSpotList );
		buttonSpotList.setOnClickListener( this );
		viewAnimator = (ViewAnimator) findViewById( R.id.ViewAnimatorMap );
	}
	
	/**
	 * 创建当前位置
	 */
	private void setLocationOverlay() {
		
		// 定位信息处理句柄
		Handler locationHandler = new Handler( Looper.getMainLooper() ) {
			@Override
			public void handleMessage( Message msg ) {
				switch ( msg.what ) {
				case 100:// GPS高精度定位成功
					if ( currentPositionOverlay != null ) {
						currentPositionOverlay.setLastFix(
								myLocation.getLastFix() );
					}
					stopLocation();
					break;
				case 101:// 无线网络定位成功
					// Records the network fix before switching to GPS, so later 102 or 104
					// messages from the GPS attempt show no failure dialog.
					networkLocationSucceeded = true;	// 标记成功
					if ( currentPositionOverlay != null ) {
						currentPositionOverlay.setLastFix(
								myLocation.getLastFix() );
					}
					stopLocation();
					// 启动GPS高精度定位
					startGpsLocation();
					break;
				case 0:// 不能被定位
					DialogFactory.showSimple(
							SpotMapActivity.this,
							R.string.dlg_msg_location_out_of_service );
					stopLocation();
					break;
				case 102:// 定位暂时不可用
					// The flag is reset only in startNetworkLocation, so the dialog is suppressed
					// if any fix arrived since the last start.
					if ( !networkLocationSucceeded ) {
						DialogFactory.showSimple(
								SpotMapActivity.this,
								R.string.dlg_msg_location_temporarily_unavailable );
					}
					// 停止定位
					stopLocation();
					break;
				// Stops the current attempt and starts GPS, as case 101 does, but without
				// recording a fix.
				case 103:
					// 停止定位
					stopLocation();
					// 启动GPS高精度定位
					startGpsLocation();
					break;
				case 104:// 定位暂时不可用
					// 停止定位
					stopLocation();
					if ( !networkLocationSucceeded ) {
						DialogFactory.showSimple(
								SpotMapActivity.this,
								R.string.dlg_msg_location_temporarily_unavailable );
					}
					break;
				case 105:
					// 停止定位
					stopLocation();
					// 启动GPS高精度定位
					startGpsLocation();
					break;
				default:
					break;
				}
			}
		};
		
		// 创建定位类实例
		myLocation = new MyLocation( SpotMapActivity.this, locationHandler );
		
    }
	
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		// The MENU key opens the "menu" form, and returning false keeps the menu from being shown
		// twice.
		if ( keyCode == KeyEvent.KEYCODE_MENU ) {
			FormItem formItem = new FormItem( "menu" );
			gotoNextForm( formItem );
			return false; // 防止重复显示MENU
		}
		
		return super.onKeyUp( keyCode, event );
	}
	
	@Override
	protected boolean hasAuthorizedInfo() {
		// Auto-login alone is enough; otherwise both the GBook user and the Zenryoku user must be
		// present.
		if ( AppMain.isNowUnderAutoLogin() ) { // 自动登录情况
			return true;
		} else {
			if ( AppMain.getGBookUser() != null
					&& AppMain.getZenryokuUser() != null ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick( View v ) {
		super.onClick( v );

		FormItem formItem = null;
		int id = v.getId();
		
		// 收起键盘
		AppMain.hideKeyboard( editTextSearch.getWindowToken() );
		
		if ( id == R.id.ImageButtonVoiceSearch ) {// 关键字语音搜索
			VoiceRecognizer.recognize( this );
			
		} else if ( id == R.id.ImageButtonPrevious ) {// 选择上一个兴趣点
			// The overlay returns the newly selected index, which decides which arrows stay
			// enabled.
			updateSelectButtonStatus( spotOverlay.selectPrevItem() );
			
		} else if ( id == R.id.ImageButtonNext ) {// 选择下一个兴趣点
			updateSelectButtonStatus( spotOverlay.selectNextItem() );
			
		} else if ( id == R.id.ButtonMyLocation ) {// 【我的位置】
			// The button toggles: if location is on it is stopped, otherwise it is started again.
			if ( myLocation.isMyLocationEnabled() ) {// 此时【我的位置】是打开状态
				// 关闭定位
                stopLocation();
			} else {
				// 打开【我的位置】
                startNetworkLocation();
			}
			
		} else if ( id == R.id.ButtonDropPin ) {// 【插入大头针】
			
			// 创建地址取得句柄
			Handler handler = new Handler( Looper.getMainLooper() ) {
				@Override
				public void handleMessage( Message msg ) {
					// 处理大头针的地址信息取得
					if ( msg.what == 0 ) {
						
						// Only messages with what 0 are handled, and they carry the address as a
						// String in obj; other codes leave the pin unchanged.
						String address = (String) msg.obj;
						
						// 设定取得的地址信息
						pinOverlay.setAddress( address );
						// 显示大头针信息窗
						pinOverlay.setBalloonEnabled( true );
						
						mapView.invalidate();
					}
				}
			};
			
			// The address request is given this handler, so the pin balloon is only filled in when
			// the result message arrives.
			new AsyncTaskManager( SpotMapActivity.this,
					"serviceGetAddress", handler, true, false );
			
		} else if ( id == R.id.ButtonSpotList ) {// 【兴趣点】
			// With no results formItem stays null, so the tap does not navigate anywhere.
			if ( mSearchResult != null && mSearchResult.size() > 0 ) {
				formItem = new FormItem( "spot-list" );
			}
		}

		if ( formItem != null ) {// 跳转到此form
			gotoNextForm( formItem );
		}

	}

	/**
	 * 启动无线定位
	 */
	private void startNetworkLocation() {
		// Clears the flag so that failure dialogs can show again for this new attempt.
		networkLocationSucceeded = false;
		buttonMyLocation.setBackgroundResource(
				R.drawable.button_mylocation_selected );
		
	}
	
	/**
	 * 启动GPS高精度定位
	 */
	private void startGpsLocation() {
		buttonMyLocation.setBackgroundResource(
				R.drawable.button_mylocation_selected );
		
	}
	
	/**
	 * 关闭定位
	 */
	private void stopLocation() {
		myLocation.stop();
		
		// Restores the drawable saved in resetControls, undoing the selected background.
		buttonMyLocation.setBackgroundDrawable( buttonBackground );
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		switch ( requestCode ) {
		// Only request code 5, the voice search, is handled; other results are ignored.
		case 5:// 语音搜索
			// 创建语音识别返回结果句柄
			Handler voiceSearchHandler = new Handler( Looper.getMainLooper() ) {
				@Override
				public void handleMessage( Message msg ) {
					// 获取语音识别结果
					String result = (String) msg.obj;
					// A null or empty recognition result is ignored; otherwise the text goes into
					// the search field, where searchSpot reads it.
					if ( result != null && !result.equals( "" ) ) {
						editTextSearch.setText( result );
						searchSpot();
					}
				}
			};
			VoiceRecognizer.getResult( resultCode, data, voiceSearchHandler,
					SpotMapActivity.this );
			break;
		}
		
	}
	
	@Override
	protected Bundle prepareNextFormParams( FormItem formItem ) {
		Bundle params = super.prepareNextFormParams( formItem );
		// 兴趣点列表
		if ( formItem.getAction().equals( "spot-list" ) ) {
			AppMain.setSpotList( mSearchResult );
		} else if ( formItem.getAction().equals( "spot-detail" ) ) {// 兴趣点明细
			params.putSerializable( "formItem", formItem );
		} else if ( formItem.getAction().equals( "spot-detail-edit" ) ) {// 编辑兴趣点明细
			params.putSerializable( "formItem", formItem );
		}
		
		return params;
	}

	@Override
	public boolean onDown( MotionEvent e ) {
		
		// Touching the map turns my-location off, and returning false lets the map still handle
		// the gesture.
		if ( myLocation.isMyLocationEnabled() ) {
			// 如果我的位置可用，关闭我的位置
            stopLocation();
		}
		
		// 允许MapView处理其他事件
		return false;
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY ) {
		
		// 隐藏当前位置及精度信息
		if ( currentPositionOverlay != null ) {
			// Scrolling hides both the accuracy display and the pin balloon.
			currentPositionOverlay.setNeedAccuracy( false );
		}
		// 隐藏大头针信息
		if ( pinOverlay != null ) {
			pinOverlay.setBalloonEnabled( false );
		}
		
		// 允许MapView处理其他事件
		return false;
	}

	@Override
	public void onLongPress( MotionEvent e ) {
		// Fetches the address for a long press the same way as the drop-pin button, but without
		// forcing a map redraw afterwards.
		super.onLongPress( e );
		
		// 默认地址取得句柄
		Handler handler = new Handler( Looper.getMainLooper() ) {
			@Override
			public void handleMessage( Message msg ) {
				if ( msg.what == 0 ) {
					
					String address = (String) msg.obj;
					// 设定取得的地址信息
					pinOverlay.setAddress( address );
					// 显示大头针信息窗
					pinOverlay.setBalloonEnabled( true );
					
				}
			}
		};
		
		new AsyncTaskManager( SpotMapActivity.this,
				"serviceGetAddress", handler, true, false );
	}

	@Override
	public boolean onSingleTapUp( MotionEvent event ) {
		// Reports the tap as handled only once a network fix has been received.
		return networkLocationSucceeded;
	}
	
	/**
	 * 兴趣点搜索
	 */
	private void searchSpot() {
		
		Handler spotSearchHandler = new Handler( Looper.getMainLooper() ) {
			
			@Override
			public void handleMessage( Message msg ) {
				if ( msg.what == 0 ) {
					
					// obj holds the hit count as a string: "3" becomes 3, and the result is then
					// taken from the task manager.
					int resultCount = Utility.parseInt( (String) msg.obj );
					if ( resultCount > 0 ) {
						// Reads the spotAsyncTaskManager field when the message arrives, so it
						// gets whichever manager the latest search stored.
						mSearchResult = spotAsyncTaskManager.getSpotSearchResult();
						
						if ( mSearchResult.size() >= 1 ) {
							// Existing pins are cleared before the new results are drawn without
							// centring.
							pinOverlay.clear();
							showSearchResult( mSearchResult, false );
						}
						
					} else {// 无兴趣点数据
						DialogFactory.showSimple(
								SpotMapActivity.this,
								R.string.dlg_msg_spot_not_found );
					}
				}
			}
		};
		
		String keyWord = editTextSearch.getText().toString();
		
		// Whitespace-only input is ignored, since "  " trims to length 0.
		if ( keyWord.trim().length() <= 0 ) {
			return;
		}
		
		// Input longer than 200 characters after trimming is also ignored, and no message is
		// shown.
		if ( keyWord.trim().length() > 200 ) {
			return;
		}
		
		// 关闭我的位置
		if ( myLocation.isMyLocationEnabled() ) {
			stopLocation();
		}
		
		// 收起键盘
		AppMain.hideKeyboard( editTextSearch.getWindowToken() );
		
		// The result reaches spotSearchHandler, which reads this field to fetch the result list.
		spotAsyncTaskManager = new SpotAsyncTaskManager( this,
				"serviceSearchSpot", spotSearchHandler );
		
	}
	
	/**
	 * 更新上一个按钮，下一个按钮的状态
	 * @param index 选择的兴趣点编号
	 */
	private void updateSelectButtonStatus( int index ) {
		// 设置上一个按钮状态
		if ( index <= 0 ) {
			buttonPrevious.setEnabled( false );
		} else if ( mSearchResult.size() <= 1 ) {
			buttonPrevious.setEnabled( false );
		} else {
			buttonPrevious.setEnabled( true );
		}
		
		// 设置下一个按钮状态
		if ( index >= mSearchResult.size() - 1 ) {
			buttonNext.setEnabled( false );
		} else if ( mSearchResult.size() <= 1 ) {
			buttonNext.setEnabled( false );
		} else {
			buttonNext.setEnabled( true );
		}
		
	}
	
	/**
	 * 展示搜索结果
	 * @param searchResult 搜索结果
	 * @param centreMode 中心模式
	 */
	private void showSearchResult( SpotSearchResult searchResult, boolean centreMode ) {
		// Both branches below read the overlay's selection from searchResult.INDEX, so the overlay
		// must be updated first.
		spotOverlay.setSearchResult( searchResult, centreMode );
		
		if ( searchResult.size() > 0 ) {// 有搜索结果的场合
			buttonPrevious.setVisibility( View.VISIBLE );
			buttonNext.setVisibility( View.VISIBLE );
			
			// 更新上一个按钮，下一个按钮的状态
			updateSelectButtonStatus( searchResult.INDEX );
			
			buttonSpotList.setVisibility( View.VISIBLE );
			
		} else {
			buttonPrevious.setVisibility( View.GONE );
			buttonNext.setVisibility( View.GONE );
			
			buttonSpotList.setVisibility( View.GONE );
			
		}
		
		// Showing results turns my-location off, so the map is not pulled back to the current
		// position.
		if ( myLocation.isMyLocationEnabled() ) {
			stopLocation();
		}
	}

	/**
	 * 看门狗，计时类。
	 * <p/>
	 * <ul>
	 * <li>ZoomControls最后一次被触摸后经过一定时间，就通知handler。
	 * </ul>
	 */
	private class WatchDog extends Thread {

		/*-- 成员变量 ---------------------*/

		private static final long PERIOD = 3000l;	// 超时时间（毫秒）
		/**
		 * run sleeps in 1000 ms steps until at least 3000 ms have passed since
		 * zoomControlsLastTapped, so the message arrives about 3 to 4 s after the last tap;
		 * interrupts are ignored and the loop just continues.
		 */
		private static final int CHECK_INTERVAL = 1000;	// 检查间隔（毫秒）
		private Handler handler = null;

		/**
		 * 构造函数。
		 * 
		 * @param handler
		 *          在时间到后，将消息（无参数）发送给此handler
		 */
		public WatchDog( Handler handler ) {
			super();
			this.handler = handler;
		}

		/**
		 * 线程主处理。
		 */
		public void run() {
			long start = 0;
			do {
				try {
					// 等待一个检查间隔
					sleep( CHECK_INTERVAL );
				} catch ( InterruptedException e ) {
					// 不做任何事。
				}
				start = System.currentTimeMillis() - zoomControlsLastTapped;
			} while ( start < PERIOD );
			
			// 发送消息给handler
			handler.sendMessage( Message.obtain( handler,
					0, null ) );
		}
	}
	
}
