/*
 * Loads a blacklist of airline search rules from a remote HTTP service and answers whether a
 * search passes it. reload pulls the rules page by page through getBlackList, drops disabled or
 * empty entries, trims the rest and groups them by codebase in a fresh map, then replaces blackMap
 * with it. The isPassBlackList overloads pull route and dates out of a message or a search
 * parameter object. They then check them first against the rules stored under the empty codebase
 * and then against the rules for the given codebase. The switch methods only store and return a
 * flag.
 */
package com.vallalia.qfwrapper.filter.preCacheFilter;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.vallalia.flightqm.durian.entity.HttpRequest;
import com.vallalia.flightqm.durian.util.HttpUtil;
import com.vallalia.qfwrapper.bean.qcsysconf.BlackAirline;
import com.vallalia.qfwrapper.filter.model.BlackAirlineJsonResult;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.vallalia.qfwrapper.filter.util.SimpleMessageUtils;
import com.vallalia.qfwrapper.util.Properties;
import com.travelco.jms.SimpleMessage;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class AirLineBlackListFilter {

	private static Logger logger = LoggerFactory
			.getLogger(AirLineBlackListFilter.class);

	private volatile boolean openSwitch = false;

	private static String blackListUrl;

	/**
	 * The static block sets this mapper to read fields directly, whatever their visibility, and to
	 * ignore JSON properties the result class does not declare.
	 */
	private static ObjectMapper mapper = null;

	static {
		Properties pro = new Properties("filter.properties");
		// The service URL comes from filter.properties, with a built-in default when the key is
		// absent.
		blackListUrl = pro.getProperty("blackListUrl","http://config-service.example/sysconf/airlineBlackList/getOnePage");
		mapper = new ObjectMapper();
		mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	private static final int pageSize = 2000;

	private void init() throws IOException {
		try {
			reload();
		} catch (Exception e) {
			logger.error("加载机场白名单失败", e);
		}
	}

	/**
	 * Maps a trimmed codebase to its rules; the key "" holds entries whose codebase is blank, and
	 * those apply to every codebase.
	 */
	private Map<String, Set<BlackAirline>> blackMap = Maps.newHashMap();

	/**
	 * Rebuilds the blacklist page by page and swaps it in once all pages are loaded.
	 * 
	 * @throws IOException
	 */
	public void reload() throws IOException {
		logger.info("重建 特殊黑名单 开始");
		// Pages are collected into a separate map, so if a request or parse throws partway,
		// blackMap keeps the previous complete set.
		Map<String, Set<BlackAirline>> tmpBlackMap = Maps.newHashMap();
		int startId = 0;
		while (true) {
			List<BlackAirline> list = getBlackList(startId);
			if (CollectionUtils.isEmpty(list)) {
				break;
			}
			// Paging uses the last entry's id as the next start value; the loop ends only when the
			// service returns an empty or null page.
			startId = list.get(list.size() - 1).getId();
			for (BlackAirline blackAirline : list) {
				// Entries with status 0, or with all five matching fields blank, are skipped.
				if (blackAirline.getStatus() == 0
						|| (StringUtils.isBlank(blackAirline.getCodebase())
								&& StringUtils.isBlank(blackAirline.getArr())
								&& StringUtils.isBlank(blackAirline.getDep())
								&& StringUtils.isBlank(blackAirline.getBeginTime()) && StringUtils
									.isBlank(blackAirline.getEndTime()))) {
					continue;
				}
				// Trimming turns null or whitespace into "", so a blank codebase is filed under
				// the "" key that isPassBlackList treats as global.
				trimBlackList(blackAirline);
				Set<BlackAirline> blackAirlines = tmpBlackMap.get(blackAirline
						.getCodebase());
				if (CollectionUtils.isEmpty(blackAirlines)) {
					blackAirlines = Sets.newHashSet();
					tmpBlackMap.put(blackAirline.getCodebase(), blackAirlines);
				}
				blackAirlines.add(blackAirline);
			}
		}
		blackMap = tmpBlackMap;
	}

	private void trimBlackList(BlackAirline blackAirline) {
		blackAirline.setDep(StringUtils.trimToEmpty(blackAirline.getDep()));
		blackAirline.setArr(StringUtils.trimToEmpty(blackAirline.getArr()));
		blackAirline.setCodebase(StringUtils.trimToEmpty(blackAirline
				.getCodebase()));
		blackAirline.setBeginTime(StringUtils.trimToEmpty(blackAirline
				.getBeginTime()));
		blackAirline.setEndTime(StringUtils.trimToEmpty(blackAirline
				.getEndTime()));
	}

	/**
	 * Each page is a GET with start and pageSize parameters and 50 s connect and socket timeouts;
	 * the JSON body's data list is returned.
	 */
	private List<BlackAirline> getBlackList(int startId) throws IOException {
		HttpRequest httpRequest = HttpRequest.getInstance();
		httpRequest.setConnectTimeOut(50000L);
		httpRequest.setUrl(blackListUrl);
		httpRequest.setSocketTimeOut(50000L);
		httpRequest.setPrintURL(false);
		Map<String, String> map = Maps.newHashMap();
		map.put("start", String.valueOf(startId));
		map.put("pageSize", String.valueOf(pageSize));
		httpRequest.setParams(map);
		String json = HttpUtil.doGet(httpRequest);
		BlackAirlineJsonResult result = mapper.readValue(json,
				BlackAirlineJsonResult.class);
		return result.getData();
	}

	public boolean isPassBlackList(SimpleMessage msg) {
		Map<String, String> attribute = SimpleMessageUtils.getResultMap(msg);
		// The route and dates are taken from the positional keys required0 to required3.
		String codebase = attribute.get("codeBase");
		String dep = attribute.get("required0");
		String arr = attribute.get("required1");
		String depDate = attribute.get("required2");
		String reDepDate = attribute.get("required3");
		return isPassBlackList(codebase, dep, arr, depDate, reDepDate);
	}

	public boolean isPassBlackList(TwellSearchParam twellSearchParam) {
		return isPassBlackList(twellSearchParam.getCodebase(),
				twellSearchParam.getDep(), twellSearchParam.getArr(),
				twellSearchParam.getDepDate(), twellSearchParam.getReDate());
	}

	public boolean isPassBlackList(String codebase, String dep, String arr,
			String depDate, String reDepDate) {
		// Global rules are checked first; a codebase with no entry, including null, gets a null
		// set, which passes.
		Set<BlackAirline> gSet = blackMap.get("");
		if (!checkPass(dep, arr, depDate, reDepDate, gSet)) {
			return false;
		}
		Set<BlackAirline> bSet = blackMap.get(codebase);
		return checkPass(dep, arr, depDate, reDepDate, bSet);
	}

	private boolean checkPass(String dep, String arr, String depDate,
			String reDepDate, Set<BlackAirline> bSet) {
		if (CollectionUtils.isEmpty(bSet)) {
			return true;
		}
		for (BlackAirline blackAirline : bSet) {
			// A rule applies only if each of its non-blank dep and arr values equals the search's;
			// blank rule fields match any value.
			if (StringUtils.isNotBlank(blackAirline.getDep())
					&& !blackAirline.getDep().equals(dep)
					|| (StringUtils.isNotBlank(blackAirline.getArr())
							&& !blackAirline.getArr().equals(arr))) {
				continue;
			}
			if (checkTimeContain(blackAirline.getBeginTime(),
					blackAirline.getEndTime(), depDate)) {
				return false;
			}
			// The return date is checked only when given, so a one-way search is judged on its
			// departure date alone.
			if (StringUtils.isNotBlank(reDepDate)
					&& checkTimeContain(blackAirline.getBeginTime(),
							blackAirline.getEndTime(), reDepDate)) {
				return false;
			}
		}
		return true;
	}

	public void changeSwitch(boolean sw) {
		this.openSwitch = sw;
	}

	public boolean isNeedPass() {
		return this.openSwitch;
	}

	/**
	 * Returns true when depDate falls inside the rule's window; a blank bound leaves that side
	 * open, and both blank means every date. Comparison is lexicographic: "10".compareTo("9") is
	 * negative, so dates order correctly only in a fixed-width format.
	 */
	private boolean checkTimeContain(String beginTime, String endTime,
			String depDate) {
		if (StringUtils.isBlank(beginTime) && StringUtils.isBlank(endTime)) {
			return true;
		} else if (StringUtils.isNotBlank(beginTime)
				&& StringUtils.isBlank(endTime)) {
			return beginTime.compareTo(depDate) <= 0;
		} else if (StringUtils.isBlank(beginTime)
				&& StringUtils.isNotBlank(endTime)) {
			return endTime.compareTo(depDate) >= 0;
		} else if (StringUtils.isNotBlank(beginTime)
				&& StringUtils.isNotBlank(endTime)) {
			return beginTime.compareTo(depDate) <= 0
					&& endTime.compareTo(depDate) >= 0;
		}
		return false;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Set<BlackAirline>> getBlackMap() {
		return blackMap;
	}

}
