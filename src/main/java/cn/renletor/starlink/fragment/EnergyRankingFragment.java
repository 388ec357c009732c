/*
 * Shows the monthly energy ranking: a distribution chart from an E8045 response, plus the user's
 * own rank and a top-ranked list from an E8046 response. onCreateView builds the views and then
 * handles each code in turn. For each one it renders the XML stored through GbookServiceHelp, or
 * the text read from "E8045.xml" or "E8046.xml" when nothing is stored, and then requests fresh
 * data for the current year and month. The request handlers only store the replies, so new data
 * appears on the next view creation. rankingList and rankingCnt are shared with the inner adapter,
 * which shows at most rankingCnt rows once that count has been parsed.
 */
package cn.renletor.starlink.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.EfficiencyDistributionBean;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.GetEfficiencyRanking;
import cn.renletor.starlink.util.ServiceDataE8045;
import cn.renletor.starlink.util.ServiceDataE8046;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.EnergyDistributionView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能:能耗排名 Fragment
 */
public class EnergyRankingFragment extends Fragment
{
	private TextView tv_efficiency;
	private ImageView iv_crown;
	private TextView tv_unit;
	private TextView tv_ranking;
	private TextView tv_name;
	private TextView tv_energy;
	private TextView tv_personal_reminder;
	private RecyclerView rv_power_consumption;
	private EnergyDistributionView energy_distribution_view;
	private String yearPara;
	private String monthPara;
	private EnergyRankingAdapter energyRankingAdapter;
	/**
	 * Backing list handed to the adapter by reference; analysisRanking clears it and refills it.
	 */
	private ArrayList<GetEfficiencyRanking.RankingList> rankingList;
	/**
	 * Row cap read by the adapter's getItemCount; -1 means no cap. It keeps its last value when
	 * TopRankingCnt is missing or is not a number.
	 */
	private int rankingCnt =-1;
	private RelativeLayout rel_your_ranking;
	private TextView tv_top_num;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_energy_ranking, null );

		// initView must run before the two reads, because they draw into its views and adapter and
		// send its yearPara and monthPara.
		initView( view );
		readOutDistribution();
		readOutRanking();
		return view;
	}

	private void initView( View view )
	{
		tv_efficiency = view.findViewById( R.id.tv_efficiency );
		iv_crown = view.findViewById( R.id.iv_crown );
		tv_unit = view.findViewById( R.id.tv_unit );
		tv_ranking = view.findViewById( R.id.tv_ranking );
		tv_name = view.findViewById( R.id.tv_name );
		tv_energy = view.findViewById( R.id.tv_energy );
		tv_personal_reminder = view.findViewById( R.id.tv_personal_reminder );
		rv_power_consumption = view.findViewById( R.id.rv_power_consumption );
		energy_distribution_view = view.findViewById( R.id.energy_distribution_view );
        rel_your_ranking = view.findViewById(R.id.rel_your_ranking);
        tv_top_num = view.findViewById(R.id.tv_top_num);
		rv_power_consumption.setLayoutManager( new LinearLayoutManager( getActivity() ) );

		rankingList = new ArrayList<GetEfficiencyRanking.RankingList>();
		energyRankingAdapter = new EnergyRankingAdapter( getActivity(), rankingList );
		rv_power_consumption.setAdapter( energyRankingAdapter );

		Calendar cal = Calendar.getInstance();
		cal.setTime( new Date() );
		yearPara = cal.get( Calendar.YEAR ) + "";
		// Calendar.MONTH is zero-based, so in March monthPara is "3", unpadded, for the
		// TARGETMONTH tag.
		monthPara = (cal.get( Calendar.MONTH ) + 1) + "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String curCalendartime = formatter.format(new Date());
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM");
		String curCalendartime1 = formatter1.format(new Date());
		// The heading uses the "MM" pattern, so March shows as "03" while the request sends "3";
		// the heading takes its values from a fresh Date, not from yearPara.
		tv_efficiency.setText(curCalendartime+"-"+curCalendartime1 + " 排名");

	}

	/**
	 * 读取能量排名分布list E8045
	 */
	private void readOutDistribution()
	{
		GbookServiceHelp gbookServiceHelp = new GbookServiceHelp();
		// The stored E8045 record is preferred; passing null makes analysisDistribution parse the
		// "E8045.xml" text instead.
		ServiceDataE8045 findServiceDataE8045 = gbookServiceHelp.findServiceDataE8045();
		String xml = null;
		if ( findServiceDataE8045 != null )
		{
			xml = findServiceDataE8045.getXmlInfo();
			analysisDistribution(xml);
		}
		else
		{
			analysisDistribution(null);
		}

		// The helper is closed before the network call; the reply handler opens a new helper to
		// store the result.
		gbookServiceHelp.close();
		getEfficiencyDistribution();

	}

	/**
	 *  读取关于能耗排名
	 */
	private void readOutRanking()
	{
		GbookServiceHelp gbookServiceHelp = new GbookServiceHelp();
		// The same fallback as the distribution read, using the E8046 record and "E8046.xml".
		ServiceDataE8046 findServiceDataE8046 = gbookServiceHelp.findServiceDataE8046();
		String xml = null;
		if ( findServiceDataE8046 != null )
		{
			xml = findServiceDataE8046.getXmlInfo();
			analysisRanking(xml);
		}
		else
		{
			analysisRanking(null);
		}

		gbookServiceHelp.close();
		getEfficiencyRanking();
	}

	/**
	 * 解析能量排名分布list 数据
     */
	private void analysisDistribution(String xml)
	{
		// Null means there is no stored record, so the text from "E8045.xml" is parsed instead; an
		// empty text stops here.
		if(xml==null){
			xml = Util.RedText( getActivity(), "E8045.xml" );
			xml= xml.trim();
		}

		if ( TextUtils.isEmpty( xml ) )
		{
			return;
		}

		String receiveCommon = ChargingPileConnector.getInstance().receiveCommon( xml );

		if ( receiveCommon.equals( "0E8000" ) )
		{
			if ( xml != null )
			{
				EfficiencyDistributionBean efficiencyDistributionBean = null;
				// DistributionList is forced to a JSON array so that a single entry still binds as
				// a list; Units is forced to an object.
				XmlToJson xmlToJson = new XmlToJson.Builder(xml).forceClassForPath("/SPML/e-ML/Units")
						.forceList( "/SPML/e-ML/DistributionList" )
						.build();
				Gson gson = new Gson();
				EmlBean emlbean = gson.fromJson( xmlToJson.toJson().toString(), EmlBean.class );
				// Any failure while converting the eML part leaves the bean null and the chart
				// unchanged.
				try
				{
					efficiencyDistributionBean = gson.fromJson( gson.toJson( emlbean.getSPML().getEML() ),
							EfficiencyDistributionBean.class );
				}
				catch ( Exception e )
				{

				}

				if ( efficiencyDistributionBean != null )
				{
					efficiencyDistributionBean.setCode( receiveCommon );
					// The chart is updated only when the envelope is "0E8000" and the inner return
					// code is "000000".
					if ( efficiencyDistributionBean.getReturnCode().equals( "000000" ) )
					{
						List<EfficiencyDistributionBean.DistributionList> distributionList = efficiencyDistributionBean.getDistributionList();
						energy_distribution_view.setDistributionList( distributionList );


					}
				}
			}
		}
	}

	/**
	 * 解析关于能耗排名的数据
     */
	private void analysisRanking( String xml ) {
        if (xml == null) {
            xml = Util.RedText(getActivity(), "E8046.xml");
            xml = xml.trim();
        }

        if (TextUtils.isEmpty(xml)) {
            return;
        }

        String receiveCommon = ChargingPileConnector.getInstance().receiveCommon(xml);

        if (receiveCommon.equals("0E8000")) {
            if (xml != null) {
                GetEfficiencyRanking getEfficiencyRanking = null;
                // Units and Personal are forced to objects and RankingList to an array, so a
                // single ranking entry still binds as a list.
                XmlToJson xmlToJson = new XmlToJson.Builder(xml).forceClassForPath("/SPML/e-ML/Units")
                        .forceClassForPath( "/SPML/e-ML/Personal" )
                        .forceList("/SPML/e-ML/RankingList")
                        .build();
                Gson gson = new Gson();
                EmlBean emlbean = gson.fromJson(xmlToJson.toJson().toString(), EmlBean.class);


                try {
                    getEfficiencyRanking = gson.fromJson(gson.toJson(emlbean.getSPML().getEML()), GetEfficiencyRanking.class);
                } catch (Exception e) {

                }

                if (getEfficiencyRanking != null) {
                    getEfficiencyRanking.setCode(receiveCommon);
                    if (getEfficiencyRanking.getReturnCode().equals("000000")) {

                        GetEfficiencyRanking.Personal personal = getEfficiencyRanking.getPersonal();
                        //排名
                        if(personal != null &&  personal.getSortRanking() != null)
                        {
							rel_your_ranking.setVisibility( View.VISIBLE );
							try
								{
							// Branches on the parsed rank. A rank of 1 shows the crown with no
							// number, and 0 or 2 to 999 shows the number. A rank of 1000 or more
							// shows "-" with a note that the rank is past 1000, and a negative
							// rank shows "-" with the low-mileage note. For example, "1500" takes
							// the third branch and "12" the second.
							int sortRanking = Integer.parseInt( personal.getSortRanking() );
							if(sortRanking == 1){
									tv_ranking.setText("");
									iv_crown.setVisibility(View.VISIBLE);
									tv_name.setText(personal.getVin());
									tv_energy.setText(personal.getFuelEfficiency() + "/" + personal.getMileage());
									tv_personal_reminder.setText("");
							}
								else if ( 1 < sortRanking && sortRanking <= 999 || sortRanking == 0 )
								{
									tv_ranking.setText( personal.getSortRanking() );
									iv_crown.setVisibility( View.GONE );
									tv_name.setText( personal.getVin() );
									tv_energy.setText( personal.getFuelEfficiency() + "/" + personal.getMileage() );
									tv_personal_reminder.setText( "" );
								}
								else if ( sortRanking >= 1000 )
								{
									tv_ranking.setText( "-" );
									iv_crown.setVisibility( View.GONE );
									tv_name.setText( personal.getVin() );
									tv_energy.setText( personal.getFuelEfficiency() + "/" + personal.getMileage() );
									tv_personal_reminder.setText( "排名超出1000，未显示排名" );
								}
								else
								{
									tv_ranking.setText( "-" );
									iv_crown.setVisibility( View.GONE );
									tv_name.setText( personal.getVin() );
									tv_energy.setText( personal.getFuelEfficiency() + "/" + personal.getMileage() );
									tv_personal_reminder.setText( "由于行驶里程较少，本月未参与排名" );
								}
						}
						catch ( Exception e )
						{
								tv_ranking.setText( "-" );
								iv_crown.setVisibility( View.GONE );
								tv_name.setText( personal.getVin() );
								tv_energy.setText( personal.getFuelEfficiency() + "/" + personal.getMileage() );
								tv_personal_reminder.setText( "由于行驶里程较少，本月未参与排名" );
						}
                        }else {
							// Without personal data, the name and energy texts are cleared and the
							// low-mileage note is shown.
							tv_ranking.setText( "-" );
							iv_crown.setVisibility( View.GONE );
							tv_name.setText( "" );
							tv_energy.setText( "" );
							tv_personal_reminder.setText( "由于行驶里程较少，本月未参与排名" );
						}
						//topnum
						if (getEfficiencyRanking.getTopRankingCnt() != null ){
							tv_top_num.setText( "Top " +getEfficiencyRanking.getTopRankingCnt() );
							String topRankingCnt = getEfficiencyRanking.getTopRankingCnt();
							try
							{
								rankingCnt = Integer.parseInt( topRankingCnt );
							}
							catch ( Exception e )
							{
							}
						}

                        // rankingCnt is set above, before notifyDataSetChanged, so getItemCount
                        // already applies the new cap; a null list leaves the previous rows in
                        // place.
                        List<GetEfficiencyRanking.RankingList> mList = getEfficiencyRanking.getRankingList();
						if(mList !=null){
							rankingList.clear();
							rankingList.addAll(mList);
							energyRankingAdapter.setmList(rankingList);
							energyRankingAdapter.notifyDataSetChanged();
						}
						//单位
						GetEfficiencyRanking.Units units = getEfficiencyRanking.getUnits();
						if(units != null){
							// Units are shown as "[efficiency unit]/[mileage unit]", matching the
							// "efficiency/mileage" values in each row.
							tv_unit.setText("["+units.getEfficiency()+"]"+"/"+"["+units.getMileage()+"]");
						}

                    }
                }
            }
        }
    }

	/**
	 * 获取E8045 能耗分布排名list
	 */
	private void getEfficiencyDistribution()
	{
		// On the main thread, when the request reports what 0, the reply text is stored as the
		// E8045 record; the chart is not redrawn here.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					GbookServiceHelp gbookServiceHelp = new GbookServiceHelp();
					gbookServiceHelp.addServiceDataE8045(msg.obj.toString());
				}
			}


		};

		String yearpara = ChargingPileConnector.getInstance().addTag( "TARGETYEAR", yearPara );
		String monthpara = ChargingPileConnector.getInstance().addTag("TARGETMONTH",monthPara);

		// The request body is the TARGETYEAR tag followed by the TARGETMONTH tag for the current
		// date.
		new AsyncTaskManager( getActivity(), "E8045", handler, false ).execute( yearpara + monthpara );
	}

	/**
	 * 获取E8046 关于能耗排名信息
	 */
	private void getEfficiencyRanking()
	{
		// Works like the E8045 handler but stores the reply as the E8046 record.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					GbookServiceHelp gbookServiceHelp = new GbookServiceHelp();
					gbookServiceHelp.addServiceDataE8046(msg.obj.toString());
				}
			}


		};

		String yearpara = ChargingPileConnector.getInstance().addTag( "TARGETYEAR", yearPara );
		String monthpara = ChargingPileConnector.getInstance().addTag("TARGETMONTH",monthPara);

		new AsyncTaskManager( getActivity(), "E8046", handler, false ).execute( yearpara + monthpara );
	}

	/**
	 * Lists ranking entries from the enclosing fragment's rankingList and reads the fragment's
	 * rankingCnt to cap the row count.
	 */
	private class EnergyRankingAdapter extends RecyclerView.Adapter<EnergyRankingAdapter.ViewHolder>
	{
		private Context mContext;
		private List<GetEfficiencyRanking.RankingList> mList;

		/**
		 * Stores the reference only; the caller must then call notifyDataSetChanged, as
		 * analysisRanking does.
		 */
		public void setmList( List<GetEfficiencyRanking.RankingList> mList )
		{
			this.mList = mList;
		}

		public EnergyRankingAdapter( Context mContext, List<GetEfficiencyRanking.RankingList> mList )
		{
			this.mContext = mContext;
			this.mList = mList;
		}
		public class ViewHolder extends RecyclerView.ViewHolder
		{
			TextView tv_ranking;
			ImageView iv_crown;
			TextView tv_name;
			TextView tv_energy;

			public ViewHolder( View itemView )
			{
				super( itemView );
				tv_ranking = itemView.findViewById( R.id.tv_ranking );
				iv_crown = itemView.findViewById( R.id.iv_crown );
				tv_name = itemView.findViewById( R.id.tv_name );
				tv_energy = itemView.findViewById( R.id.tv_energy );
			}
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from( mContext ).inflate( R.layout.item_ranking,
					parent, false );
			return new ViewHolder( view );
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			GetEfficiencyRanking.RankingList rankingList = mList.get( position );
			// SortRanking is compared as text, so only exactly "1" gets the crown and no number;
			// any other value, such as "01", is printed as it is.
			if(rankingList.getSortRanking().equals( "1" )){
				holder.tv_ranking.setText( "" );
				holder.iv_crown.setVisibility( View.VISIBLE );
				holder.tv_name.setText( rankingList.getVin() );

                holder.tv_energy.setText( rankingList.getFuelEfficiency() + "/" + rankingList.getMileage() );
			}else {
				holder.tv_ranking.setText( rankingList.getSortRanking());
				holder.iv_crown.setVisibility( View.GONE );
				holder.tv_name.setText( rankingList.getVin() );

                holder.tv_energy.setText( rankingList.getFuelEfficiency() + "/" + rankingList.getMileage());
			}
		}

		@Override
		public int getItemCount() {
			// The row count is the list size, capped by rankingCnt when that is set. With
			// rankingCnt 10 and 15 entries it returns 10, and with 5 entries it returns 5. A
			// rankingCnt of 0 gives 0 rows, and so does a null list.
			return mList != null ? ( rankingCnt!=-1 && rankingCnt<mList.size()? rankingCnt:mList.size() ):0;
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
