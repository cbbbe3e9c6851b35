/*
 * Converts queue SimpleMessage objects to and from JSON through one shared Jackson mapper, and
 * reads the query string of a message's msgContent URL into a key/value map. generateQmqMessage
 * and generateFlightSearchParam both build that map with getResultMap, then copy codeBase and the
 * positional parameters required0 to required3 (departure airport, arrival airport, departure
 * date, return date) into a GrabMessage or a TwellSearchParam. JSON failures are caught, counted
 * through QMonitor and logged instead of thrown, while a bad date in generateQmqMessage surfaces
 * as ParseException.
 */
package com.vallalia.qfwrapper.filter.util;

import com.google.common.collect.Maps;
import com.vallalia.flight.qmonitor.QMonitor;
import com.vallalia.qfwrapper.filter.model.GrabMessage;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;
import com.travelco.jms.SimpleMessage;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleMessageUtils {

	/**
	 * Built once in the static block below and shared by every conversion method.
	 */
	private static ObjectMapper mapper = null;

	private static Logger logger = LoggerFactory
			.getLogger(SimpleMessageUtils.class);

	static {
		mapper = new ObjectMapper();
		// Fields of any visibility are read and written directly, so SimpleMessage needs no public
		// getters or setters for them.
		mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
		// JSON keys with no matching field are ignored rather than failing the whole read.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Sets the pattern for Date fields during JSON conversion.
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * On failure, the error is counted and logged, and "" is returned.
	 */
	public static String SimpleMessgeToString(SimpleMessage simpleMessage){
		String result = "";
		try {
			result = mapper.writeValueAsString(simpleMessage);
		} catch (IOException e) {
			QMonitor.recordOne("parse_simple_message_error");
			logger.info("parse_simpler_message_error 解析SimpleMessage异常", e);
		}
		return result;
	}

	/**
	 * On failure, the error is counted and logged, and null is returned.
	 */
	public static SimpleMessage stringToSimpleMessage(String msg){
		SimpleMessage simpleMessage = null;
		try {
			simpleMessage = mapper.readValue(msg, SimpleMessage.class);
		} catch (IOException e) {
			QMonitor.recordOne("simple_message_read_value_error");
			logger.info("simple_message_read_value_error json解析异常",e);
		}
		return simpleMessage;
	}
	
	public static Map<String, String> getResultMap(SimpleMessage smg) {
		Map<String, String> attribute = Maps.newHashMap();
		String url = smg.getMsgContent().replaceFirst("[^\\\\?]+\\?", "");
		// StringUtils.split drops empty tokens, so "a=1&&b=2" yields just the two pairs a and b.
		for (String ts : StringUtils.split(url, "&")) {
			// A pair with an empty value or no '=' maps to null. Text after a second '=' is
			// lost, values stay URL-encoded, and a repeated key keeps its last value.
			String[] vs = StringUtils.split(ts, "=");
			attribute.put(vs[0], vs.length > 1 ? vs[1] : null);
		}
		return attribute;
	}

	public static GrabMessage generateQmqMessage(SimpleMessage smg) throws ParseException {
		Map<String, String> attribute = SimpleMessageUtils.getResultMap(smg);
		String codeBase = attribute.get("codeBase");
		String codeName = attribute.get("codeName");
		// Parameters are positional: required0 and required1 are the departure and arrival
		// airports, and required2 and required3 are the outbound and return dates.
		String departureAirport = attribute.get("required0");
		String arrivalAirport = attribute.get("required1");
		String departureDate = attribute.get("required2");
		String reDepartureDate = attribute.get("required3");
		GrabMessage qmqMessage = new GrabMessage();
		qmqMessage.setArrAirport(arrivalAirport);
		qmqMessage.setCodeBase(codeBase);
		qmqMessage.setCodeName(codeName);
		qmqMessage.setDepAirport(departureAirport);
		// required2 must be yyyy-MM-dd. A new formatter is made per call because SimpleDateFormat
		// is not thread-safe.
		qmqMessage.setDepDate(new SimpleDateFormat("yyyy-MM-dd")
				.parse(departureDate));
		// The message's queryID becomes the request id.
		qmqMessage.setRequestId(smg.getQueryID());
		// required3 is optional and is set only when present.
		if (reDepartureDate != null) {
			qmqMessage.setRetDepDate(new SimpleDateFormat("yyyy-MM-dd")
					.parse(reDepartureDate));
		}
		// A forced refresh is sent as operation "booking"; every other message is sent as
		// "search".
		if (smg.isForceRefresh()) {
			qmqMessage.setOperation("booking");
		} else {
			qmqMessage.setOperation("search");
		}
		qmqMessage.setSource("twell");
		return qmqMessage;
	}

	/**
	 * Unlike generateQmqMessage, dates stay as raw strings and are not checked, and any missing
	 * key leaves its field null.
	 */
	public static TwellSearchParam generateFlightSearchParam(SimpleMessage smg) {
		Map<String, String> attribute = SimpleMessageUtils.getResultMap(smg);
		TwellSearchParam param = new TwellSearchParam();
		param.setCodebase(attribute.get("codeBase"));
		param.setDep(attribute.get("required0"));
		param.setArr(attribute.get("required1"));
		param.setDepDate(attribute.get("required2"));
		param.setReDate(attribute.get("required3"));
		return param;
	}
	
	/**
	 * With this sample, getResultMap would give codeBase=gjdairps001, codeName=PSAirD,
	 * required0=KBP, required1=LWO and required2=2014-06-19, with no required3.
	 */
	public static void main(String[] args) {
		String json = "{\"customProperties\":{\"TOPIC_NAME\":\"wrap1.dev.example\"},\"msgContent\":\"http://127.0.0.1:8080/travelco/rdfService.jsp?submit=Test&codeBase=gjdairps001&codeName=PSAirD&required0=KBP&required1=LWO&required2=2014-06-19\",\"key\":\"\",\"message\":\"\",\"selector\":\"\",\"queryID\":\"192.168.230.109:-3a78036d:145926ef2df:-6ebd\",\"priority\":3,\"emtpy\":0,\"expiredTime\":0,\"forceRefresh\":false,\"headers\":{\"SEND_TIMESTAMP\":\"1399533965768\"},\"messageProperties\":{\"TOPIC_NAME\":\"wrap1.dev.example\"}}";

		SimpleMessage simpleMessage = stringToSimpleMessage(json);
		System.out.println(simpleMessage);
	}
}
