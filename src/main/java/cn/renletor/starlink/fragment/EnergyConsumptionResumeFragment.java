/*
 * Shows a monthly energy-consumption history as a chart view and a list of per-day entries, both
 * filled from an E8015 XML response. When the view is created, it renders the E8015 XML stored
 * through GbookServiceHelp. If nothing is stored, it renders the text read from "E8015.xml"
 * instead. It then asks the server for the current year and month, but the reply is only saved, so
 * it appears the next time the view is built. A loading dialog is shown and is closed by a
 * main-thread message one second later, whether or not the request has finished.
 */
package cn.renletor.starlink.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.adapter.PowerAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.EfficiencyHistoryBean;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.ServiceDataE8015;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.HistoryView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能:能耗总结 Fragment
 */
public class EnergyConsumptionResumeFragment extends Fragment
{
	private TextView tv_efficiency;
	private NestedScrollView nested_scroll_view;
	private HistoryView history_view;
	/**
	 * Current year as a decimal string, set in initView and sent as the TARGETYEAR tag.
	 */
	private String yearPara;
	/**
	 * Current month, 1-based and without zero padding (March gives "3"), sent as the TARGETMONTH
	 * tag.
	 */
	private String monthPara;
	private LoadDialog dlg;
	private View tv_energy;
	private RecyclerView rv_power_consumption;
	/**
	 * Day entries from every month of the parsed response, shared by reference with powerAdapter
	 * and filled by analysisXml.
	 */
	private List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList> powerList;
	private PowerAdapter powerAdapter ;
	

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_energy_consumption_resume, null );
		
		// initView must run first, because readOutData draws into the views and adapter it creates
		// and sends yearPara and monthPara.
		initView( view );
		readOutData();
		// Closes the loading dialog on the main thread; it fires after the fixed delay below and
		// does not wait for the E8015 request.
		Handler handler = new Handler( Looper.getMainLooper() )
		{
			public void handleMessage( android.os.Message msg )
			{
				super.handleMessage( msg );
				if ( dlg != null )
				{
					dlg.dismiss();
				}
			}
		};

		showProgressDialog();
		// 1000 ms after the dialog is shown, message 0 dismisses it, which also runs the dismiss
		// listener set in showProgressDialog.
		handler.sendEmptyMessageDelayed( 0, 1000 );
		return view;
	}

	private void initView( View view )
	{
		tv_efficiency = view.findViewById( R.id.tv_efficiency );
		nested_scroll_view = view.findViewById( R.id.nested_scroll_view );

		history_view = view.findViewById( R.id.history_view );
		rv_power_consumption = view.findViewById( R.id.rv_power_consumption );
		tv_energy = view.findViewById( R.id.tv_energy );

		powerList = new ArrayList<>(  );
		powerAdapter = new PowerAdapter( getActivity(), powerList );
		rv_power_consumption.setLayoutManager( new LinearLayoutManager( getActivity() ) );
		rv_power_consumption.setAdapter( powerAdapter );
		rv_power_consumption.setFocusable( false );
		// Nested scrolling is turned off so the list moves with the surrounding NestedScrollView
		// instead of scrolling on its own.
		rv_power_consumption.setNestedScrollingEnabled( false );
		powerAdapter.notifyDataSetChanged();
		
		nested_scroll_view.scrollTo( 0, 0 );


		Calendar cal = Calendar.getInstance();
		cal.setTime( new Date() );
		yearPara = cal.get( Calendar.YEAR ) + "";
		// Calendar.MONTH is zero-based, so 1 is added: in March get returns 2 and monthPara
		// becomes "3".
		monthPara = (cal.get( Calendar.MONTH ) + 1) + "";

	}

	/**
	 * 获取能耗历史数据 E8015
	 */
	private void getEfficiencyHistory()
	{
		// When the request reports what 0, the handler stores the raw reply text as the new E8015
		// record; nothing is redrawn here.
		Handler handler = new Handler( Looper.getMainLooper() )
		{

			public void handleMessage( Message msg )
			{
				if ( msg.what == 0 )
				{
					GbookServiceHelp gbookServiceHelp = new GbookServiceHelp();
					gbookServiceHelp.addServiceDataE8015( msg.obj.toString() );
				}
			}
		};
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( new Date() );
		String yearpara = ChargingPileConnector.getInstance().addTag( "TARGETYEAR", yearPara );
		String monthpara = ChargingPileConnector.getInstance().addTag("TARGETMONTH",monthPara);
		// The request body is the TARGETYEAR tag followed by the TARGETMONTH tag, each built by
		// addTag from the current date values.
		new AsyncTaskManager( getActivity(), "E8015", handler, false ).execute( yearpara + monthpara );
	}

	/**
	 * 读取数据库数据 E8015
	 */
	private void readOutData()
	{
		// The stored E8015 record is preferred; passing null to analysisXml makes it parse the
		// "E8015.xml" text instead.
		GbookServiceHelp gbookServiceHelp = new GbookServiceHelp();
		ServiceDataE8015 findServiceDataE8015 = gbookServiceHelp.findServiceDataE8015();
		String xml = null;
		if ( findServiceDataE8015 != null )
		{
			xml = findServiceDataE8015.getXmlInfo();
			analysisXml(xml);
		}
		else
		{
			analysisXml(null);
		}

		// The helper is closed before the network request; the reply handler opens its own helper
		// when the reply arrives.
		gbookServiceHelp.close();
		getEfficiencyHistory();

	}
	private void analysisXml(String xml)
	{
		// Null means there is no stored record, so the text from Util.RedText for "E8015.xml" is
		// used; an empty text ends parsing below.
		if(xml==null){
			xml = Util.RedText( getActivity(), "E8015.xml" );
			xml= xml.trim();
		}

		if ( TextUtils.isEmpty( xml ) )
		{
			return;
		}

		// Nothing is shown unless receiveCommon returns "0E8000" for this XML and the inner return
		// code is "000000".
		String receiveCommon = ChargingPileConnector.getInstance().receiveCommon( xml );
		if ( receiveCommon.equals( "0E8000" ) )
		{
			if ( xml != null )
			{
				EfficiencyHistoryBean analysisXmlE8015 = null;
				// forceList turns MonthHistoryList and DayHistoryList into JSON arrays even when
				// the XML holds a single element, so Gson can bind them as lists; Units is forced
				// to an object.
				XmlToJson xmlToJson = new XmlToJson.Builder( xml ).forceClassForPath("/SPML/e-ML/Units")
						.forceList("/SPML/e-ML/MonthHistoryList")
						.forceList("/SPML/e-ML/MonthHistoryList/DayHistoryList")
						.build();
				Gson gson = new Gson();
				EmlBean emlbean = gson.fromJson( xmlToJson.toJson().toString(), EmlBean.class );


				try
				{
					// The eML part is serialized back to JSON and read as EfficiencyHistoryBean;
					// any failure leaves the bean null and the views empty.
					analysisXmlE8015 = gson.fromJson( gson.toJson( emlbean.getSPML().getEML() ), EfficiencyHistoryBean.class );


				}
				catch ( Exception e )
				{
				}

				if ( analysisXmlE8015 != null )
				{
					analysisXmlE8015.setCode( receiveCommon );
					if ( analysisXmlE8015.getReturnCode().equals( "000000" ) )
					{
						if ( analysisXmlE8015.getMonthHistoryList() != null )
						{
							List<EfficiencyHistoryBean.MonthHistoryList> monthHistoryList = analysisXmlE8015.getMonthHistoryList();
							history_view.setMonthList( monthHistoryList );
							for ( int i = 0; i < monthHistoryList.size(); i++ )
							{
								EfficiencyHistoryBean.MonthHistoryList monthHistoryList1 = monthHistoryList.get( i );
								List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList>
										dayHistoryList = monthHistoryList1.getDayHistoryList();
								// Each day copies its month's target year and month, so every list
								// row carries its own date.
								for ( int j = 0; j < dayHistoryList.size(); j++ )
								{
									EfficiencyHistoryBean.MonthHistoryList.DayHistoryList dayHistoryList1 = dayHistoryList.get( j );
									dayHistoryList1.setYear(monthHistoryList1.getTargetYear());
									dayHistoryList1.setMonth(monthHistoryList1.getTargetMonth());
								}
								// powerList is appended to and not cleared, so the days from all
								// months end up in one list, in response order.
								powerList.addAll(dayHistoryList);

							}

							String efficiency = "";
							if(analysisXmlE8015.getUnits() != null){
								efficiency = analysisXmlE8015.getUnits().getEfficiency();
							}
							tv_efficiency.setText("电量消耗（KWh/100Km）");
							// The efficiency unit from Units, or an empty string when Units is
							// missing, is passed to the adapter together with the list.
							powerAdapter.setList(powerList, efficiency);

						}

					}
				}
			}
		}
	}

	private void showProgressDialog()
	{
		// The dialog is not cancelable, so it stays until the delayed message in onCreateView
		// dismisses it.
		dlg = new LoadDialog( getActivity(), R.style.loadDialog );
		dlg.setCancelable( false );
		dlg.setView( R.layout.layout_loading );
		dlg.setOnDismissListener( new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss( DialogInterface dialog )
			{
				// Runs on every dismissal of this dialog.
				BaseFormActivity.removeProcessing();

			}
		} );
		// When the activity is finishing, the dialog is built but not shown; exceptions from show
		// are ignored.
		if ( getActivity().isFinishing() )
			return;

		try
		{
			if ( dlg != null && !dlg.isShowing() )
			{
				dlg.show();
			}
		}
		catch ( Exception e )
		{
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}


}
