/*
 * Parses a driving-statistics XML reply into a HealthBehaviorBean, then turns its monthly records
 * into JSON byte arrays. SetHealthHanderBehaviorMoudle walks the pull-parser events once. Tags
 * outside ALL_MONTHLY_DATA are written onto the bean, and tags inside it go onto one
 * HealthBehaviorMonthBean per MONTHLY_DATA element; those month beans are stored on the bean in
 * reverse document order. Numeric fields are normalised to non-negative whole-number strings, with
 * "0" for missing, dash or unparseable text. The air-conditioning fields are kept as raw text
 * unless they contain a dash. The instance methods read those strings back, parse them as int or
 * double, and emit one JSON object with a "dataIndex" key plus one "YEAR-MONTH" entry per month,
 * so they expect beans the parser has already filled.
 */
package cn.renletor.starlink.moudle;

import android.util.Xml;

import cn.renletor.starlink.util.HealthBehaviorBean;
import cn.renletor.starlink.util.HealthBehaviorMonthBean;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The class has no fields and no shared state: the parser is static and each JSON builder reads
 * only its arguments, so calls are independent and an instance can be created per use.
 * GetSpeedView and GetAirConditioning1 build the same single-month object, and GetMileage, GetDay
 * and GetAirConditioning build the same multi-month object. A change to the field mapping has to
 * be repeated in every copy to keep their outputs alike.
 */
public class HealthHanderBehaviorMoudle {

	/**
	 * 解析返回的xml，将数据填入HealthBehaviorBean对象
	 * 
	 * @param inString
	 *            :返回的xml
	 * @param bean
	 *            :HealthBehaviorBean对象
	 * @return CODE节点的值，解析失败或没有CODE节点时返回空字符串
	 */
	public static String SetHealthHanderBehaviorMoudle(String inString, HealthBehaviorBean bean) {
		// Makes a single pass over pull-parser events. START_TAG dispatches on the element name,
		// END_TAG reacts only to MONTHLY_DATA and ALL_MONTHLY_DATA, and every other event type is
		// passed over. The bean is written in place as tags arrive, so if a later step fails it
		// keeps every field set before the error except its code.
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		// Stays empty when the document has no top-level CODE element, so the caller gets "" both
		// for a missing code and for a parse failure.
		String mCode = "";
		try
		{
			// A null inString makes the StringReader constructor throw. The outer catch turns that
			// into an empty return, and bean only gets an empty code.
			parser.setInput(new StringReader(inString)); // 设置输入流
			// The month bean currently being filled. It is null outside a MONTHLY_DATA element,
			// and the null check below uses that to ignore month-level tags that belong to no
			// month.
			HealthBehaviorMonthBean mHealthBehaviorMonthBean = null;
			// Collects months in document order. It stays null until the first ALL_MONTHLY_DATA
			// start tag, and the END_TAG branch checks it before adding.
			List<HealthBehaviorMonthBean> mBehaviorMonthBeans = null;
			// For input just given to setInput this is START_DOCUMENT, so the loop body runs at
			// least once unless the parser reports END_DOCUMENT straight away.
			int eventType = parser.getEventType();
			// True between the ALL_MONTHLY_DATA start and end tags. While set, every START_TAG is
			// routed to the month bean and the top-level branches below are skipped, so a YEAR
			// inside the block never reaches the outer bean.
			boolean ALL_MONTHLY_DATA = false;
			// The loop advances only at its bottom through parser.next(). Branches that call
			// nextText() have already moved the parser to that element's END_TAG, so the next()
			// that follows steps past it.
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				// The opening event carries nothing to store.
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					// On a START_TAG event getName() returns the element's local name, so the
					// equals tests below never see null.
					String name = parser.getName(); // 获取解析器当前指向的元素的名称
					// A second ALL_MONTHLY_DATA block starts a fresh list, so months gathered by
					// an earlier block that was never closed are dropped unpublished.
					if (name.equals("ALL_MONTHLY_DATA"))
					{
						ALL_MONTHLY_DATA = true;
						mBehaviorMonthBeans = new ArrayList<HealthBehaviorMonthBean>();
					}
					// This test runs after the flag is set, so the ALL_MONTHLY_DATA start tag
					// itself enters this branch and simply matches none of the inner names.
					if (ALL_MONTHLY_DATA == true)
					{
						// A new MONTHLY_DATA start replaces the current month bean; if the
						// previous one was never closed it is discarded without being added to the
						// list.
						if (name.equals("MONTHLY_DATA"))
						{
							mHealthBehaviorMonthBean = new HealthBehaviorMonthBean();
						}
						// Tags inside ALL_MONTHLY_DATA but before the first MONTHLY_DATA, or
						// between one month's end and the next month's start, find a null bean and
						// are ignored.
						if (mHealthBehaviorMonthBean != null)
						{
							if (name.equals("YEAR"))
							{
								// nextText() reads the element's text and leaves the parser on its
								// END_TAG, so END_TAG events for leaf elements such as YEAR never
								// reach the switch. Per the XmlPullParser contract it throws when
								// the element holds child elements, so it must not be called on
								// the container tags.
								mHealthBehaviorMonthBean.setmYEAR((parser.nextText()));
							} else if (name.equals("MONTH"))
							{
								mHealthBehaviorMonthBean.setmMONTH((parser.nextText()));
							} else if (name.equals("DATA_STATUS"))
							{
								mHealthBehaviorMonthBean.setmDATA_STATUS((parser.nextText()));
							} else if (name.equals("TOTAL_MILAGE"))
							{
								// Normalises the reading to a whole-number string: null, empty or
								// a lone dash become "0", anything else is rounded, negatives are
								// clamped to "0", and any exception also yields "0". Once this tag
								// is seen, the stored value always parses as a non-negative int.
								try
								{
									String mread = (parser.nextText());
									// The lone-dash test gives the same "0" that
									// Float.parseFloat("-") would reach through the catch, without
									// taking the exception path.
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmTOTAL_MILAGE("0");
									} else
									{
										// Math.round on a float rounds half up: "12.5" gives 13,
										// "12.4" gives 12 and "-0.4" gives 0. Values beyond int
										// range are clamped, so "1e12" becomes 2147483647 instead
										// of wrapping.
										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmTOTAL_MILAGE(String.valueOf(mround));
										// The stored string is parsed back to test the sign:
										// "-3.6" rounds to -4, is first stored as "-4", then
										// replaced by "0".
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_MILAGE()) < 0)
										{
											mHealthBehaviorMonthBean.setmTOTAL_MILAGE("0");
										}
									}

								} catch (Exception e)
								{
									// Catches NumberFormatException from text such as "abc" and
									// any failure inside nextText(), so a bad value zeroes only
									// this field and parsing continues.
									mHealthBehaviorMonthBean.setmTOTAL_MILAGE("0");
								}

							} else if (name.equals("MAX_SPEED"))
							{
								// Same normalisation as TOTAL_MILAGE: missing or dash gives "0",
								// otherwise the float is rounded and negatives become "0".
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmMAX_SPEED("0");
									} else
									{

										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmMAX_SPEED(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmMAX_SPEED()) < 0)
										{
											mHealthBehaviorMonthBean.setmMAX_SPEED("0");
										}

									}
								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmMAX_SPEED("0");
								}

							} else if (name.equals("AVG_SPEED"))
							{
								// Same rounding rules; a reading of "45.5" is stored as "46".
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmAVG_SPEED("0");
									} else
									{
										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmAVG_SPEED(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmAVG_SPEED()) < 0)
										{
											mHealthBehaviorMonthBean.setmAVG_SPEED("0");
										}

									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmAVG_SPEED("0");
								}

							} else if (name.equals("TOTAL_DRIVING_DURATION"))
							{
								// Same rounding and clamping as the other counters, so a reading
								// of "-" and a reading of "-10" both end as "0".
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DURATION("0");
									} else
									{
										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DURATION(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION()) < 0)
										{
											mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DURATION("0");
										}

									}
								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DURATION("0");
								}

							} else if (name.equals("TOTAL_DRIVING_TIMES"))
							{
								// Same rules; a fractional count such as "2.7" is stored as "3".
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmTOTAL_DRIVING_TIMES("0");
									} else
									{

										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmTOTAL_DRIVING_TIMES(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES()) < 0)
										{
											mHealthBehaviorMonthBean.setmTOTAL_DRIVING_TIMES("0");
										}

									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmTOTAL_DRIVING_TIMES("0");
								}

							} else if (name.equals("TOTAL_DRIVING_DAYS"))
							{
								// Same rules; "0.4" rounds down and is stored as "0".
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DAYS("0");
									} else
									{

										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DAYS(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS()) < 0)
										{
											mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DAYS("0");
										}

									}
								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmTOTAL_DRIVING_DAYS("0");
								}

							} else if (name.equals("LOW_SPEED_PERCENT"))
							{
								// The percent fields get the same rounding, with no upper bound
								// applied, so "101.2" is stored as "101".
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmLOW_SPEED_PERCENT("0");
									} else
									{
										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmLOW_SPEED_PERCENT(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT()) < 0)
										{
											mHealthBehaviorMonthBean.setmLOW_SPEED_PERCENT("0");
										}

									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmLOW_SPEED_PERCENT("0");
								}

							} else if (name.equals("INTERMEDIATE_SPEED_PERCENT"))
							{
								// Same normalisation as LOW_SPEED_PERCENT.
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmINTERMEDIATE_SPEED_PERCENT("0");
									} else
									{

										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmINTERMEDIATE_SPEED_PERCENT(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT()) < 0)
										{
											mHealthBehaviorMonthBean.setmINTERMEDIATE_SPEED_PERCENT("0");
										}

									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmINTERMEDIATE_SPEED_PERCENT("0");
								}

							} else if (name.equals("HIGH_SPEED_PERCENT"))
							{
								// Same normalisation as the other two percent fields.
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmHIGH_SPEED_PERCENT("0");
									} else
									{

										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmHIGH_SPEED_PERCENT(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT()) < 0)
										{
											mHealthBehaviorMonthBean.setmHIGH_SPEED_PERCENT("0");
										}

									}
								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmHIGH_SPEED_PERCENT("0");
								}

							} else if (name.equals("CIRCULATION_DESTRIBUTION_INF_INSIDE"))
							{
								// Both circulation fields follow the same rounding and clamping
								// rules as the counters above.
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
									} else
									{
										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()) < 0)
										{
											mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
										}
									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
								}

							} else if (name.equals("CIRCULATION_DESTRIBUTION_INF_OUTSIDE"))
							{
								// Same rules as the inside circulation field.
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
									} else
									{
										int mround = Math.round(Float.parseFloat(mread));
										mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE(String.valueOf(mround));
										if (Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()) < 0)
										{
											mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
										}
									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
								}

							} else if (name.equals("AIR_CONDITIONING_USE_DURATION"))
							{
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_DURATION("0");
									} else
									{
										// Unlike the rounded fields, any dash anywhere rejects the
										// value, so "-5" and "1e-3" both become "0".
										if (mread.contains("-"))
										{
											mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_DURATION("0");
										} else
										{
											// Other text is stored exactly as read, with no
											// rounding or numeric check: "12.5" stays "12.5" and
											// "abc" stays "abc", which the JSON builders later
											// turn into 0 when Double.parseDouble fails.
											mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_DURATION(mread);
										}

									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_DURATION("0");
								}

							} else if (name.equals("AIR_CONDITIONING_USE_TIME_DESTRIBUTION"))
							{
								try
								{
									String mread = (parser.nextText());
									if (mread == null || "".equals(mread) || "-".equals(mread))
									{
										mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
									} else
									{
										// Same rule as the duration field: any dash gives "0", and
										// other text is kept verbatim.
										if (mread.contains("-"))
										{
											mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
										} else
										{
											mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION(mread);
										}

									}

								} catch (Exception e)
								{
									mHealthBehaviorMonthBean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
								}

							} else if (name.equals("DRIVING_TIME_PART1"))
							{
								// The three DRIVING_TIME parts are stored raw with no
								// normalisation. Unlike the guarded fields, a nextText() failure
								// here goes to the outer catch and ends the whole parse.
								mHealthBehaviorMonthBean.setmDRIVING_TIME_PART1((parser.nextText()));
							} else if (name.equals("DRIVING_TIME_PART2"))
							{
								mHealthBehaviorMonthBean.setmDRIVING_TIME_PART2((parser.nextText()));
							} else if (name.equals("DRIVING_TIME_PART3"))
							{
								mHealthBehaviorMonthBean.setmDRIVING_TIME_PART3((parser.nextText()));
							}
						}

					} else if (name.equals("CODE"))
					{
						// Each CODE tag outside ALL_MONTHLY_DATA overwrites mCode, so the last one
						// is returned. mCode and the bean's code are cleared when a later error
						// stops parsing, so a non-empty code means the whole document was read.
						mCode = parser.nextText();
						bean.setmCode(mCode);
					} else if (name.equals("VIN"))
					{
						// The top-level text fields are read only while the flag is false. VIN and
						// ALL_MONTHLY are stored raw, and ALL_MONTHLY is a separate leaf element
						// from the ALL_MONTHLY_DATA container.
						bean.setmVIn((parser.nextText()));
					} else if (name.equals("ALL_MONTHLY"))
					{
						bean.setmALL_MONTHLY((parser.nextText()));
					} else if (name.equals("UPDATE_DATE"))
					{
						String mstr = (parser.nextText());
						// Maps a null result to "", so after this tag the bean never holds null
						// here; any other text is stored unchanged.
						if (mstr == null || "".equals(mstr))
						{
							bean.setmUPDATE_DATE("");
						} else
						{
							bean.setmUPDATE_DATE(mstr);
						}

					} else if (name.equals("YEAR"))
					{
						// These top-level YEAR, MONTH and DATA_STATUS tags fill the outer bean.
						// They are distinct from the same-named tags inside MONTHLY_DATA, which
						// the flag routes to the month bean.
						bean.setmYEAR((parser.nextText()));
					} else if (name.equals("MONTH"))
					{
						bean.setmMONTH((parser.nextText()));
					} else if (name.equals("DATA_STATUS"))
					{
						bean.setmDATA_STATUS((parser.nextText()));
					} else if (name.equals("TOTAL_MILAGE"))
					{
						// The outer bean's counters follow exactly the month-bean rules above, so
						// both layers can be read back with Integer.parseInt.
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmTOTAL_MILAGE("0");
							} else
							{
								int mround = Math.round(Float.parseFloat(mread));
								bean.setmTOTAL_MILAGE(String.valueOf(mround));
								if (Integer.parseInt(bean.getmTOTAL_MILAGE()) < 0)
								{
									bean.setmTOTAL_MILAGE("0");
								}
							}

						} catch (Exception e)
						{
							bean.setmTOTAL_MILAGE("0");
						}

					} else if (name.equals("MAX_SPEED"))
					{
						// Same rounding and clamping as the month-level MAX_SPEED branch.
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmMAX_SPEED("0");
							} else
							{

								int mround = Math.round(Float.parseFloat(mread));
								bean.setmMAX_SPEED(String.valueOf(mround));
								if (Integer.parseInt(bean.getmMAX_SPEED()) < 0)
								{
									bean.setmMAX_SPEED("0");
								}

							}
						} catch (Exception e)
						{
							bean.setmMAX_SPEED("0");
						}

					} else if (name.equals("AVG_SPEED"))
					{
						// Same rules as above; "-" and negative readings both become "0".
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmAVG_SPEED("0");
							} else
							{
								int mround = Math.round(Float.parseFloat(mread));
								bean.setmAVG_SPEED(String.valueOf(mround));
								if (Integer.parseInt(bean.getmAVG_SPEED()) < 0)
								{
									bean.setmAVG_SPEED("0");
								}

							}

						} catch (Exception e)
						{
							bean.setmAVG_SPEED("0");
						}

					} else if (name.equals("TOTAL_DRIVING_DURATION"))
					{
						// Same whole-number normalisation as every other counter.
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmTOTAL_DRIVING_DURATION("0");
							} else
							{
								int mround = Math.round(Float.parseFloat(mread));
								bean.setmTOTAL_DRIVING_DURATION(String.valueOf(mround));
								if (Integer.parseInt(bean.getmTOTAL_DRIVING_DURATION()) < 0)
								{
									bean.setmTOTAL_DRIVING_DURATION("0");
								}

							}
						} catch (Exception e)
						{
							bean.setmTOTAL_DRIVING_DURATION("0");
						}

					} else if (name.equals("TOTAL_DRIVING_TIMES"))
					{
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmTOTAL_DRIVING_TIMES("0");
							} else
							{

								int mround = Math.round(Float.parseFloat(mread));
								bean.setmTOTAL_DRIVING_TIMES(String.valueOf(mround));
								if (Integer.parseInt(bean.getmTOTAL_DRIVING_TIMES()) < 0)
								{
									bean.setmTOTAL_DRIVING_TIMES("0");
								}

							}

						} catch (Exception e)
						{
							bean.setmTOTAL_DRIVING_TIMES("0");
						}
					} else if (name.equals("TOTAL_DRIVING_DAYS"))
					{
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmTOTAL_DRIVING_DAYS("0");
							} else
							{

								int mround = Math.round(Float.parseFloat(mread));
								bean.setmTOTAL_DRIVING_DAYS(String.valueOf(mround));
								if (Integer.parseInt(bean.getmTOTAL_DRIVING_DAYS()) < 0)
								{
									bean.setmTOTAL_DRIVING_DAYS("0");
								}

							}
						} catch (Exception e)
						{
							bean.setmTOTAL_DRIVING_DAYS("0");
						}
					} else if (name.equals("LOW_SPEED_PERCENT"))
					{
						// The percent fields of the outer bean are rounded but not capped, exactly
						// as at month level.
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmLOW_SPEED_PERCENT("0");
							} else
							{
								int mround = Math.round(Float.parseFloat(mread));
								bean.setmLOW_SPEED_PERCENT(String.valueOf(mround));
								if (Integer.parseInt(bean.getmLOW_SPEED_PERCENT()) < 0)
								{
									bean.setmLOW_SPEED_PERCENT("0");
								}

							}

						} catch (Exception e)
						{
							bean.setmLOW_SPEED_PERCENT("0");
						}

					} else if (name.equals("INTERMEDIATE_SPEED_PERCENT"))
					{
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmINTERMEDIATE_SPEED_PERCENT("0");
							} else
							{

								int mround = Math.round(Float.parseFloat(mread));
								bean.setmINTERMEDIATE_SPEED_PERCENT(String.valueOf(mround));
								if (Integer.parseInt(bean.getmINTERMEDIATE_SPEED_PERCENT()) < 0)
								{
									bean.setmINTERMEDIATE_SPEED_PERCENT("0");
								}

							}

						} catch (Exception e)
						{
							bean.setmINTERMEDIATE_SPEED_PERCENT("0");
						}

					} else if (name.equals("HIGH_SPEED_PERCENT"))
					{
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmHIGH_SPEED_PERCENT("0");
							} else
							{

								int mround = Math.round(Float.parseFloat(mread));
								bean.setmHIGH_SPEED_PERCENT(String.valueOf(mround));
								if (Integer.parseInt(bean.getmHIGH_SPEED_PERCENT()) < 0)
								{
									bean.setmHIGH_SPEED_PERCENT("0");
								}

							}
						} catch (Exception e)
						{
							bean.setmHIGH_SPEED_PERCENT("0");
						}

					} else if (name.equals("CIRCULATION_DESTRIBUTION_INF_INSIDE"))
					{
						// Same rounding rules for both outer circulation fields.
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
							} else
							{
								int mround = Math.round(Float.parseFloat(mread));
								bean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE(String.valueOf(mround));
								if (Integer.parseInt(bean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()) < 0)
								{
									bean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
								}
							}

						} catch (Exception e)
						{
							bean.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
						}

					} else if (name.equals("CIRCULATION_DESTRIBUTION_INF_OUTSIDE"))
					{
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
							} else
							{
								int mround = Math.round(Float.parseFloat(mread));
								bean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE(String.valueOf(mround));
								if (Integer.parseInt(bean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()) < 0)
								{
									bean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
								}
							}

						} catch (Exception e)
						{
							bean.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
						}

					} else if (name.equals("AIR_CONDITIONING_USE_DURATION"))
					{
						// The outer air-conditioning fields keep raw text unless it contains a
						// dash, exactly as at month level.
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmAIR_CONDITIONING_USE_DURATION("0");
							} else
							{
								// A dash anywhere in the text, not just a lone dash, gives "0".
								if (mread.contains("-"))
								{
									bean.setmAIR_CONDITIONING_USE_DURATION("0");
								} else
								{
									bean.setmAIR_CONDITIONING_USE_DURATION(mread);
								}

							}

						} catch (Exception e)
						{
							bean.setmAIR_CONDITIONING_USE_DURATION("0");
						}

					} else if (name.equals("AIR_CONDITIONING_USE_TIME_DESTRIBUTION"))
					{
						try
						{
							String mread = (parser.nextText());
							if (mread == null || "".equals(mread) || "-".equals(mread))
							{
								bean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
							} else
							{
								if (mread.contains("-"))
								{
									bean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
								} else
								{
									bean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION(mread);
								}

							}

						} catch (Exception e)
						{
							bean.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
						}

					} else if (name.equals("DRIVING_TIME_PART1"))
					{
						// Stored raw, like the month-level parts; a read failure here aborts the
						// parse through the outer catch.
						bean.setmDRIVING_TIME_PART1((parser.nextText()));
					} else if (name.equals("DRIVING_TIME_PART2"))
					{
						bean.setmDRIVING_TIME_PART2((parser.nextText()));
					} else if (name.equals("DRIVING_TIME_PART3"))
					{
						bean.setmDRIVING_TIME_PART3((parser.nextText()));
					}
					// Ends the START_TAG case. Tag names that match none of the tests are skipped
					// without error.
					break;

				case XmlPullParser.END_TAG:
					// On an END_TAG event getName() returns the closing element's name.
					String name1 = parser.getName();
					// The list check means a MONTHLY_DATA end tag seen before any ALL_MONTHLY_DATA
					// start is ignored instead of throwing.
					if (name1.equals("MONTHLY_DATA") && mBehaviorMonthBeans != null)
					{
						mBehaviorMonthBeans.add(mHealthBehaviorMonthBean);
						// Clearing the current bean stops later stray tags from overwriting a
						// month that is already in the list.
						mHealthBehaviorMonthBean = null;
					}
					// Publishing happens only on the closing tag, so if parsing fails inside the
					// block the bean's month list is left as it was.
					if (name1.equals("ALL_MONTHLY_DATA"))
					{
						// 按倒序保存各月数据
						List<HealthBehaviorMonthBean> mresBehaviorMonthBeans = new ArrayList<HealthBehaviorMonthBean>();
						if (mBehaviorMonthBeans != null && mBehaviorMonthBeans.size() > 0)
						{
							// Months read as A, B, C end up as C, B, A, so index 0 holds the last
							// month in the document. An empty block yields an empty list, not
							// null.
							for (int nu = mBehaviorMonthBeans.size() - 1; nu >= 0; nu--)
							{
								mresBehaviorMonthBeans.add(mBehaviorMonthBeans.get(nu));
							}
						}
						// Replaces the bean's month list each time a block closes. If the document
						// has no ALL_MONTHLY_DATA block this is never called and the bean keeps
						// its previous list.
						bean.setMonthBeans(mresBehaviorMonthBeans);
						// Clearing the flag sends later tags back to the top-level branches, so a
						// CODE after the block is still read.
						ALL_MONTHLY_DATA = false;
					}
					break;
				}
				// An XmlPullParserException or IOException from next() leaves the loop through the
				// outer catch.
				eventType = parser.next(); // 获取下一个事件类型
			}
		} catch (Exception e)
		{
			// Any exception not handled by a field's own try, such as malformed XML or a failing
			// plain-text tag, ends the parse here. The bean keeps the fields set so far, and
			// months collected but not yet published are lost.
			e.printStackTrace();
			mCode = "";
			bean.setmCode(mCode);
		}
		// Returns the last top-level CODE text, or "" if none was seen or parsing failed.
		return mCode;

	}

	/**
	 * 将单月数据转换为JSON字节数组
	 * 
	 * @param mHealthBehaviorMonthBean:HealthBehaviorMonthBean
	 * @param mindex:dataIndex
	 */
	public byte[] GetSpeedView(HealthBehaviorMonthBean mHealthBehaviorMonthBean, int mindex)
	{
		// Builds {"dataIndex": mindex, "YEAR-MONTH": {...}} for one month and returns it as bytes.
		// Eleven fields are parsed as int and the two air-conditioning fields as double, each in
		// its own try so one bad field becomes 0 without affecting the others. DATA_STATUS and the
		// DRIVING_TIME parts are not exported.
		JSONObject mBtype = new JSONObject();
		try
		{
			// A JSONException from this or the final put goes to the outer catch; field-level
			// failures never reach it because each has its own catch.
			mBtype.put("dataIndex", mindex);

			JSONObject mBBtype = new JSONObject();
			try
			{
				// A lone dash maps to 0 directly. A null getter value throws NullPointerException
				// on equals, and a fractional "12.5" fails Integer.parseInt; both land in the
				// catch and also give 0. Values stored by the parser, already whole numbers like
				// "13", pass straight through.
				if (mHealthBehaviorMonthBean.getmTOTAL_MILAGE().equals("-"))
				{
					mBBtype.put("total_milage", 0);
				} else
				{
					mBBtype.put("total_milage", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_MILAGE()));
				}
			} catch (Exception e)
			{
				// The fallback makes sure the key is always present in the month object, whatever
				// the bean holds.
				mBBtype.put("total_milage", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmMAX_SPEED().equals("-"))
				{
					mBBtype.put("max_speed", 0);
				} else
				{
					mBBtype.put("max_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmMAX_SPEED()));
				}
			} catch (Exception e)
			{
				mBBtype.put("max_speed", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmAVG_SPEED().equals("-"))
				{
					mBBtype.put("avg_speed", 0);
				} else
				{
					mBBtype.put("avg_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmAVG_SPEED()));
				}
			} catch (Exception e)
			{
				mBBtype.put("avg_speed", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION().equals("-"))
				{
					mBBtype.put("total_driving_duration", 0);
				} else
				{
					mBBtype.put("total_driving_duration", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_driving_duration", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES().equals("-"))
				{
					mBBtype.put("total_driving_times", 0);
				} else
				{
					mBBtype.put("total_driving_times", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_driving_times", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS().equals("-"))
				{
					mBBtype.put("total_driving_days", 0);
				} else
				{
					mBBtype.put("total_driving_days", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_driving_days", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT().equals("-"))
				{
					mBBtype.put("low_speed_percent", 0);
				} else
				{
					mBBtype.put("low_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT()));
				}
			} catch (Exception e)
			{
				mBBtype.put("low_speed_percent", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT().equals("-"))
				{
					mBBtype.put("intermediate_speed_percent", 0);
				} else
				{
					mBBtype.put("intermediate_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT()));
				}
			} catch (Exception e)
			{
				mBBtype.put("intermediate_speed_percent", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT().equals("-"))
				{
					mBBtype.put("high_speed_percent", 0);
				} else
				{
					mBBtype.put("high_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT()));
				}
			} catch (Exception e)
			{
				mBBtype.put("high_speed_percent", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE().equals("-"))
				{
					mBBtype.put("circulation_destribution_inf_inside", 0);
				} else
				{
					mBBtype.put("circulation_destribution_inf_inside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()));
				}
			} catch (Exception e)
			{
				mBBtype.put("circulation_destribution_inf_inside", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE().equals("-"))
				{
					mBBtype.put("circulation_destribution_inf_outside", 0);
				} else
				{
					mBBtype.put("circulation_destribution_inf_outside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()));
				}
			} catch (Exception e)
			{
				mBBtype.put("circulation_destribution_inf_outside", 0);
			}

			try
			{
				// The two air-conditioning fields are tested only for an exact lone dash here.
				// Other text the parser kept raw either parses as a double or falls into the
				// catch.
				if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION().equals("-"))
				{
					mBBtype.put("air_conditioning_use_duration", 0);
				} else
				{
					// Read as double, because the parser keeps this field unrounded. "12.5" is
					// exported as 12.5, and "3600" stays 3600.
					mBBtype.put("air_conditioning_use_duration", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION()));
				}
			} catch (Exception e)
			{
				mBBtype.put("air_conditioning_use_duration", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION().equals("-"))
				{
					mBBtype.put("air_conditioning_use_time_destribution", 0);
				} else
				{
					// A value of "NaN" or "Infinity" parses as a double, but JSONObject.put
					// rejects non-finite doubles with JSONException, which this catch turns into
					// 0.
					mBBtype.put("air_conditioning_use_time_destribution", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION()));
				}
			} catch (Exception e)
			{
				mBBtype.put("air_conditioning_use_time_destribution", 0);
			}
			// The key joins year and month with a dash and no padding: YEAR "12" and MONTH "7"
			// give "12-7", and unset values print as "null". A null month bean gets past every
			// field's catch as 0 but throws NullPointerException here, which the JSONException
			// catch does not cover.
			mBtype.put(mHealthBehaviorMonthBean.getmYEAR() + "-" + mHealthBehaviorMonthBean.getmMONTH(), mBBtype);

		} catch (JSONException e1)
		{
			// Printing the trace lets the method still return whatever was put before the failure.
			e1.printStackTrace();
		}

		// Serialises the JSON text using the platform default charset.
		return mBtype.toString().getBytes();

	}

	/**
	 * 将各月数据按倒序转换为JSON字节数组
	 * 
	 * @param bean:HealthBehaviorBean
	 * @param mindex:dataIndex
	 */
	public byte[] GetMileage(HealthBehaviorBean bean, int mindex)
	{
		// Builds {"dataIndex": mindex} plus one "YEAR-MONTH" object per month from the bean's
		// list. The per-field mapping to int, double or 0 is the same as in GetSpeedView.
		JSONObject mBtype = new JSONObject();
		try
		{
			// The list must be non-null: a null list throws NullPointerException at size(), which
			// the JSONException catch below does not handle.
			List<HealthBehaviorMonthBean> mBehaviorMonthBeans = bean.getMonthBeans();

			mBtype.put("dataIndex", mindex);
			// Walks the list from last to first. For a list stored by
			// SetHealthHanderBehaviorMoudle, which reversed the months, this visits them in
			// document order. An empty list yields only the dataIndex key.
			for (int n = mBehaviorMonthBeans.size() - 1; n >= 0; n--)
			{
				HealthBehaviorMonthBean mHealthBehaviorMonthBean = mBehaviorMonthBeans.get(n);
				// A fresh object per month keeps one month's fallback zeros from leaking into
				// another's fields.
				JSONObject mBBtype = new JSONObject();
				try
				{
					// Same dash, parse and fallback rule as the single-month builder: anything
					// that is not a whole-number string becomes 0.
					if (mHealthBehaviorMonthBean.getmTOTAL_MILAGE().equals("-"))
					{
						mBBtype.put("total_milage", 0);
					} else
					{
						mBBtype.put("total_milage", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_MILAGE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_milage", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmMAX_SPEED().equals("-"))
					{
						mBBtype.put("max_speed", 0);
					} else
					{
						mBBtype.put("max_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmMAX_SPEED()));
					}
				} catch (Exception e)
				{
					mBBtype.put("max_speed", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAVG_SPEED().equals("-"))
					{
						mBBtype.put("avg_speed", 0);
					} else
					{
						mBBtype.put("avg_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmAVG_SPEED()));
					}
				} catch (Exception e)
				{
					mBBtype.put("avg_speed", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION().equals("-"))
					{
						mBBtype.put("total_driving_duration", 0);
					} else
					{
						mBBtype.put("total_driving_duration", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_duration", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES().equals("-"))
					{
						mBBtype.put("total_driving_times", 0);
					} else
					{
						mBBtype.put("total_driving_times", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_times", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS().equals("-"))
					{
						mBBtype.put("total_driving_days", 0);
					} else
					{
						mBBtype.put("total_driving_days", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_days", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("low_speed_percent", 0);
					} else
					{
						mBBtype.put("low_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("low_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("intermediate_speed_percent", 0);
					} else
					{
						mBBtype.put("intermediate_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("intermediate_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("high_speed_percent", 0);
					} else
					{
						mBBtype.put("high_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("high_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE().equals("-"))
					{
						mBBtype.put("circulation_destribution_inf_inside", 0);
					} else
					{
						mBBtype.put("circulation_destribution_inf_inside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("circulation_destribution_inf_inside", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE().equals("-"))
					{
						mBBtype.put("circulation_destribution_inf_outside", 0);
					} else
					{
						mBBtype.put("circulation_destribution_inf_outside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("circulation_destribution_inf_outside", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION().equals("-"))
					{
						mBBtype.put("air_conditioning_use_duration", 0);
					} else
					{
						// Read as double, matching the raw text the parser keeps for this field.
						mBBtype.put("air_conditioning_use_duration", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("air_conditioning_use_duration", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION().equals("-"))
					{
						mBBtype.put("air_conditioning_use_time_destribution", 0);
					} else
					{
						mBBtype.put("air_conditioning_use_time_destribution", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("air_conditioning_use_time_destribution", 0);
				}

				// Months sharing the same year and month overwrite each other, and the one visited
				// last, which is the earliest list entry, wins.
				mBtype.put(mHealthBehaviorMonthBean.getmYEAR() + "-" + mHealthBehaviorMonthBean.getmMONTH(), mBBtype);
			}

		} catch (JSONException e1)
		{
			// On failure the object built so far, possibly missing some months, is still
			// serialised and returned.
			e1.printStackTrace();
		}
		// Serialises the JSON text using the platform default charset.
		return mBtype.toString().getBytes();

	}

	/**
	 * 将各月数据按倒序转换为JSON字节数组
	 * 
	 * @param bean:HealthBehaviorBean
	 * @param mindex:dataIndex
	 */
	public byte[] GetDay(HealthBehaviorBean bean, int mindex)
	{
		// Produces output identical to GetMileage for the same bean and index, including the same
		// key format and zero fallbacks.
		JSONObject mBtype = new JSONObject();
		try
		{
			List<HealthBehaviorMonthBean> mBehaviorMonthBeans = bean.getMonthBeans();

			mBtype.put("dataIndex", mindex);
			// Same reverse walk as GetMileage, so for a parser-filled list months are visited in
			// their XML order, and a null list throws here.
			for (int n = mBehaviorMonthBeans.size() - 1; n >= 0; n--)
			{
				HealthBehaviorMonthBean mHealthBehaviorMonthBean = mBehaviorMonthBeans.get(n);
				JSONObject mBBtype = new JSONObject();
				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_MILAGE().equals("-"))
					{
						mBBtype.put("total_milage", 0);
					} else
					{
						mBBtype.put("total_milage", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_MILAGE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_milage", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmMAX_SPEED().equals("-"))
					{
						mBBtype.put("max_speed", 0);
					} else
					{
						mBBtype.put("max_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmMAX_SPEED()));
					}
				} catch (Exception e)
				{
					mBBtype.put("max_speed", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAVG_SPEED().equals("-"))
					{
						mBBtype.put("avg_speed", 0);
					} else
					{
						mBBtype.put("avg_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmAVG_SPEED()));
					}
				} catch (Exception e)
				{
					mBBtype.put("avg_speed", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION().equals("-"))
					{
						mBBtype.put("total_driving_duration", 0);
					} else
					{
						mBBtype.put("total_driving_duration", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_duration", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES().equals("-"))
					{
						mBBtype.put("total_driving_times", 0);
					} else
					{
						mBBtype.put("total_driving_times", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_times", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS().equals("-"))
					{
						mBBtype.put("total_driving_days", 0);
					} else
					{
						mBBtype.put("total_driving_days", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_days", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("low_speed_percent", 0);
					} else
					{
						mBBtype.put("low_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("low_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("intermediate_speed_percent", 0);
					} else
					{
						mBBtype.put("intermediate_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("intermediate_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("high_speed_percent", 0);
					} else
					{
						mBBtype.put("high_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("high_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE().equals("-"))
					{
						mBBtype.put("circulation_destribution_inf_inside", 0);
					} else
					{
						mBBtype.put("circulation_destribution_inf_inside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("circulation_destribution_inf_inside", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE().equals("-"))
					{
						mBBtype.put("circulation_destribution_inf_outside", 0);
					} else
					{
						mBBtype.put("circulation_destribution_inf_outside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("circulation_destribution_inf_outside", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION().equals("-"))
					{
						mBBtype.put("air_conditioning_use_duration", 0);
					} else
					{
						mBBtype.put("air_conditioning_use_duration", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("air_conditioning_use_duration", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION().equals("-"))
					{
						mBBtype.put("air_conditioning_use_time_destribution", 0);
					} else
					{
						mBBtype.put("air_conditioning_use_time_destribution", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("air_conditioning_use_time_destribution", 0);
				}
				// Same key rule; duplicate "YEAR-MONTH" keys keep the value from the lowest list
				// index.
				mBtype.put(mHealthBehaviorMonthBean.getmYEAR() + "-" + mHealthBehaviorMonthBean.getmMONTH(), mBBtype);
			}

		} catch (JSONException e1)
		{
			// As in the other builders, a failure leaves a partial object that is still returned.
			e1.printStackTrace();
		}
		// Serialises the JSON text using the platform default charset.
		return mBtype.toString().getBytes();

	}

	/**
	 * 将各月数据按倒序转换为JSON字节数组
	 * 
	 * @param bean:HealthBehaviorBean
	 * @param mindex:dataIndex
	 */
	public byte[] GetAirConditioning(HealthBehaviorBean bean, int mindex)
	{
		// Builds the same multi-month object as GetMileage: every rounded counter as an int, and
		// both air-conditioning fields as doubles.
		JSONObject mBtype = new JSONObject();
		try
		{
			List<HealthBehaviorMonthBean> mBehaviorMonthBeans = bean.getMonthBeans();

			mBtype.put("dataIndex", mindex);
			// Visits months from the end of the list back to index 0; a list with one entry runs
			// the body once with n equal to 0.
			for (int n = mBehaviorMonthBeans.size() - 1; n >= 0; n--)
			{
				HealthBehaviorMonthBean mHealthBehaviorMonthBean = mBehaviorMonthBeans.get(n);
				JSONObject mBBtype = new JSONObject();
				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_MILAGE().equals("-"))
					{
						mBBtype.put("total_milage", 0);
					} else
					{
						mBBtype.put("total_milage", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_MILAGE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_milage", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmMAX_SPEED().equals("-"))
					{
						mBBtype.put("max_speed", 0);
					} else
					{
						mBBtype.put("max_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmMAX_SPEED()));
					}
				} catch (Exception e)
				{
					mBBtype.put("max_speed", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAVG_SPEED().equals("-"))
					{
						mBBtype.put("avg_speed", 0);
					} else
					{
						mBBtype.put("avg_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmAVG_SPEED()));
					}
				} catch (Exception e)
				{
					mBBtype.put("avg_speed", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION().equals("-"))
					{
						mBBtype.put("total_driving_duration", 0);
					} else
					{
						mBBtype.put("total_driving_duration", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_duration", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES().equals("-"))
					{
						mBBtype.put("total_driving_times", 0);
					} else
					{
						mBBtype.put("total_driving_times", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_times", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS().equals("-"))
					{
						mBBtype.put("total_driving_days", 0);
					} else
					{
						mBBtype.put("total_driving_days", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS()));
					}
				} catch (Exception e)
				{
					mBBtype.put("total_driving_days", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("low_speed_percent", 0);
					} else
					{
						mBBtype.put("low_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("low_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("intermediate_speed_percent", 0);
					} else
					{
						mBBtype.put("intermediate_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("intermediate_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT().equals("-"))
					{
						mBBtype.put("high_speed_percent", 0);
					} else
					{
						mBBtype.put("high_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT()));
					}
				} catch (Exception e)
				{
					mBBtype.put("high_speed_percent", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE().equals("-"))
					{
						mBBtype.put("circulation_destribution_inf_inside", 0);
					} else
					{
						mBBtype.put("circulation_destribution_inf_inside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("circulation_destribution_inf_inside", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE().equals("-"))
					{
						mBBtype.put("circulation_destribution_inf_outside", 0);
					} else
					{
						mBBtype.put("circulation_destribution_inf_outside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()));
					}
				} catch (Exception e)
				{
					mBBtype.put("circulation_destribution_inf_outside", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION().equals("-"))
					{
						mBBtype.put("air_conditioning_use_duration", 0);
					} else
					{
						mBBtype.put("air_conditioning_use_duration", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("air_conditioning_use_duration", 0);
				}

				try
				{
					if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION().equals("-"))
					{
						mBBtype.put("air_conditioning_use_time_destribution", 0);
					} else
					{
						mBBtype.put("air_conditioning_use_time_destribution", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION()));
					}
				} catch (Exception e)
				{
					mBBtype.put("air_conditioning_use_time_destribution", 0);
				}
				// Each month is attached under its "YEAR-MONTH" key after all thirteen fields are
				// set; a repeated key replaces the earlier entry.
				mBtype.put(mHealthBehaviorMonthBean.getmYEAR() + "-" + mHealthBehaviorMonthBean.getmMONTH(), mBBtype);
			}

		} catch (JSONException e1)
		{
			// A partial object is still serialised after the trace is printed.
			e1.printStackTrace();
		}
		// Serialises the JSON text using the platform default charset.
		return mBtype.toString().getBytes();
	}

	/**
	 * 将单月数据转换为JSON字节数组
	 * 
	 * @param mHealthBehaviorMonthBean:HealthBehaviorMonthBean
	 * @param mindex:dataIndex
	 */
	public byte[] GetAirConditioning1(HealthBehaviorMonthBean mHealthBehaviorMonthBean, int mindex)
	{
		// The single-month counterpart; its output is identical to GetSpeedView for the same month
		// bean and index.
		JSONObject mBtype = new JSONObject();
		try
		{

			// The caller's index is written first and independently of the month's fields.
			mBtype.put("dataIndex", mindex);

			JSONObject mBBtype = new JSONObject();
			try
			{
				// A lone dash, a null value and a non-integer string all end as 0, the first
				// directly and the others through the catch.
				if (mHealthBehaviorMonthBean.getmTOTAL_MILAGE().equals("-"))
				{
					mBBtype.put("total_milage", 0);
				} else
				{
					mBBtype.put("total_milage", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_MILAGE()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_milage", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmMAX_SPEED().equals("-"))
				{
					mBBtype.put("max_speed", 0);
				} else
				{
					mBBtype.put("max_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmMAX_SPEED()));
				}
			} catch (Exception e)
			{
				mBBtype.put("max_speed", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmAVG_SPEED().equals("-"))
				{
					mBBtype.put("avg_speed", 0);
				} else
				{
					mBBtype.put("avg_speed", Integer.parseInt(mHealthBehaviorMonthBean.getmAVG_SPEED()));
				}
			} catch (Exception e)
			{
				mBBtype.put("avg_speed", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION().equals("-"))
				{
					mBBtype.put("total_driving_duration", 0);
				} else
				{
					mBBtype.put("total_driving_duration", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DURATION()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_driving_duration", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES().equals("-"))
				{
					mBBtype.put("total_driving_times", 0);
				} else
				{
					mBBtype.put("total_driving_times", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_TIMES()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_driving_times", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS().equals("-"))
				{
					mBBtype.put("total_driving_days", 0);
				} else
				{
					mBBtype.put("total_driving_days", Integer.parseInt(mHealthBehaviorMonthBean.getmTOTAL_DRIVING_DAYS()));
				}
			} catch (Exception e)
			{
				mBBtype.put("total_driving_days", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT().equals("-"))
				{
					mBBtype.put("low_speed_percent", 0);
				} else
				{
					mBBtype.put("low_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmLOW_SPEED_PERCENT()));
				}
			} catch (Exception e)
			{
				mBBtype.put("low_speed_percent", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT().equals("-"))
				{
					mBBtype.put("intermediate_speed_percent", 0);
				} else
				{
					mBBtype.put("intermediate_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmINTERMEDIATE_SPEED_PERCENT()));
				}
			} catch (Exception e)
			{
				mBBtype.put("intermediate_speed_percent", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT().equals("-"))
				{
					mBBtype.put("high_speed_percent", 0);
				} else
				{
					mBBtype.put("high_speed_percent", Integer.parseInt(mHealthBehaviorMonthBean.getmHIGH_SPEED_PERCENT()));
				}
			} catch (Exception e)
			{
				mBBtype.put("high_speed_percent", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE().equals("-"))
				{
					mBBtype.put("circulation_destribution_inf_inside", 0);
				} else
				{
					mBBtype.put("circulation_destribution_inf_inside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE()));
				}
			} catch (Exception e)
			{
				mBBtype.put("circulation_destribution_inf_inside", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE().equals("-"))
				{
					mBBtype.put("circulation_destribution_inf_outside", 0);
				} else
				{
					mBBtype.put("circulation_destribution_inf_outside", Integer.parseInt(mHealthBehaviorMonthBean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE()));
				}
			} catch (Exception e)
			{
				mBBtype.put("circulation_destribution_inf_outside", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION().equals("-"))
				{
					mBBtype.put("air_conditioning_use_duration", 0);
				} else
				{
					// Parsed as double so raw air-conditioning text like "12.5" survives
					// unrounded.
					mBBtype.put("air_conditioning_use_duration", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_DURATION()));
				}
			} catch (Exception e)
			{
				mBBtype.put("air_conditioning_use_duration", 0);
			}

			try
			{
				if (mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION().equals("-"))
				{
					mBBtype.put("air_conditioning_use_time_destribution", 0);
				} else
				{
					mBBtype.put("air_conditioning_use_time_destribution", Double.parseDouble(mHealthBehaviorMonthBean.getmAIR_CONDITIONING_USE_TIME_DESTRIBUTION()));
				}
			} catch (Exception e)
			{
				mBBtype.put("air_conditioning_use_time_destribution", 0);
			}

			// A null month bean reaches this line with all fields at 0, then throws
			// NullPointerException, which escapes the JSONException catch.
			mBtype.put(mHealthBehaviorMonthBean.getmYEAR() + "-" + mHealthBehaviorMonthBean.getmMONTH(), mBBtype);

		} catch (JSONException e1)
		{
			// The trace is printed and whatever was built is still returned.
			e1.printStackTrace();
		}

		// Serialises the JSON text using the platform default charset.
		return mBtype.toString().getBytes();

	}

}
