/*
 * Checks parsed flight search results and throws ValidateFailException at the first rule a record
 * breaks. validateFightInfo drives the checks. For each record it checks the outbound segments and
 * the detail: flight numbers, currency, price and tax. For round trips it also checks the return
 * segments and return flight numbers. Only after every record has passed does it compare end
 * cities with the searched departure and arrival. The segment, flight-number and currency checks
 * are public and can be called on their own, and the only shared state is the compiled patterns.
 */
package com.vallalia.qfwrapper.verify;

import com.google.common.base.Preconditions;
import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightDetail;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.travelco.rdf.infocenter.InfoCenter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class FlightInfoValidator extends Validator {
    
    /**
     * Three capital letters or exactly "***". The asterisk form acts as a wildcard that the
     * same-airport and city checks below skip.
     */
    private static Pattern CITY_PATTERN = Pattern.compile("^([A-Z]{3}|\\*{3})$");
    /**
     * Three or more ASCII letters or digits and nothing else: "CA1234" passes, while "CA-123" and
     * "MU 5" fail.
     */
    private static Pattern FLIGHTNO_PATTERN = Pattern.compile("^(\\d|[a-z]|[A-Z]){3,}$");
    /**
     * Checks shape only, not range: "7:05" and "07:05" pass, and so would "99:99".
     */
    private static Pattern TIME_PATTERN = Pattern.compile("^\\d{1,2}:\\d{2}$");
    /**
     * Requires digits in yyyy-MM-dd shape; unlike the other patterns it has no end anchor.
     */
    private static Pattern DATE_PATTERN = Pattern.compile("^\\d{4}\\-\\d{2}\\-\\d{2}");
    /**
     * An ISO-style code such as "CNY" passes; "cny" or a four-character value fails.
     */
    private static Pattern MONETRAYUNIT_PATTERN = Pattern.compile("^[A-Z]{3}$");
    
    
    /**
     * 对解析后的数据进行合法性校验
     */
    public static void validateFightInfo(List<? extends BaseFlightInfo> infos,String dep,String arr) throws ValidateFailException{
        // A null list throws NullPointerException here. An empty list runs no per-record checks.
        Preconditions.checkNotNull(infos);
        
        for (BaseFlightInfo info : infos) {
            // getInfo holds the outbound segments. They and the detail are checked first, so the
            // city check below sees only records whose airports already went through CITY_PATTERN.
            validateBaseFlightInfo(info.getInfo(),info.getDetail());
            if(info instanceof RoundTripFlightInfo){
                RoundTripFlightInfo rinfo=(RoundTripFlightInfo)info;
                // Return segments and return flight numbers get the same rules as outbound ones,
                // including the 12-segment limit.
                validateSegements(rinfo.getRetinfo());
                validateFightNo(rinfo.getRetflightno());
            }
        }
       // Runs once for the whole list, after every record has passed the structural checks, so a
       // format error is reported before any city mismatch.
       validateCity(infos, dep, arr);
    }
    
    /**
     * 校验城市，返回的所有航班的的分段的出发城市应该和请求的出发城市相同，到达城市相同
     * 
     * 分段中出发城市为***，是允许的
     */
    private static void validateCity(List<? extends BaseFlightInfo> infos,String searchDep,String searchArr) throws ValidateFailException{
        // Both search codes are required; a null throws NullPointerException before any record is
        // looked at.
        Preconditions.checkNotNull(searchDep);
        Preconditions.checkNotNull(searchArr);
        // Search codes and returned airports are compared only after each is mapped through
        // InfoCenter.getCityFromAnyCode with "en". Two different airports that map to the same
        // value therefore count as the same city.
        String depCity=InfoCenter.getCityFromAnyCode(searchDep, "en");
        String arrCity=InfoCenter.getCityFromAnyCode(searchArr, "en");
        
        for (BaseFlightInfo info : infos) {
            // Only the first departure and the last arrival are compared; intermediate stops are
            // not checked.
            if(info.getInfo().isEmpty()){
                // An empty segment list passes validateSegements, so it is caught here, before
                // get(0) would throw IndexOutOfBoundsException.
                throw new ValidateFailException("航段信息没有数据："+info.toString());
            }
            // With a single segment, dep and arr both come from that same segment.
            String dep=info.getInfo().get(0).getDepairport();
            String arr=info.getInfo().get(info.getInfo().size()-1).getArrairport();
                
            // A "***" end is not compared, so it passes whatever was searched.
            if(!"***".equals(dep)){
                String infoDep=InfoCenter.getCityFromAnyCode(dep, "en");
                if(!depCity.equals(infoDep)){
                    throw new ValidateFailException("城市校验失败，返回的出发和搜索的不在同一个城市，搜索："+searchDep+"("+depCity+")"+" 返回："+dep+"("+infoDep+")"+" segement:"+info.getInfo().get(0).toString());
                }
            }
            if(!"***".equals(arr)){
                String infoArr=InfoCenter.getCityFromAnyCode(arr, "en");
                if(!arrCity.equals(infoArr)){
                    throw new ValidateFailException("城市校验失败，返回的到达和搜索的不在同一个城市，搜索："+searchArr+"("+arrCity+")"+" 返回："+arr+"("+infoArr+")"+" segement:"+info.getInfo().get(info.getInfo().size()-1).toString());
                }
            }
            if(info instanceof RoundTripFlightInfo){
            	 RoundTripFlightInfo rinfo=(RoundTripFlightInfo)info;
            	 // A round trip with no return segments gets only the outbound comparison, like a
            	 // one-way record.
            	 if(rinfo.getRetinfo()==null ||rinfo.getRetinfo().isEmpty()){
            		 continue;
            	 }
            	 String reDep=rinfo.getRetinfo().get(0).getDepairport();
                 String reArr=rinfo.getRetinfo().get(rinfo.getRetinfo().size()-1).getArrairport();
                 // The return leg must be reversed: it departs from the searched arrival city and
                 // arrives at the searched departure city. "***" is not compared here either.
                 String reDepCity=InfoCenter.getCityFromAnyCode(reDep, "en");
                 String reArrCity=InfoCenter.getCityFromAnyCode(reArr, "en");
                 if(!"***".equals(reDep) && !arrCity.equals(reDepCity)){
                	 throw new ValidateFailException("城市校验失败，返程的出发和搜索的到达不在同一个城市，搜索："+searchArr+"("+arrCity+")"+" 返回："+reDep+"("+reDepCity+")"+" segement:"+rinfo.getRetinfo().get(0).toString());
                 }
                 if(!"***".equals(reArr) && !depCity.equals(reArrCity)){
                	 throw new ValidateFailException("城市校验失败，返程的到达和搜索的出发不在同一个城市，搜索："+searchDep+"("+depCity+")"+" 返回："+reArr+"("+reArrCity+")"+" segement:"+rinfo.getRetinfo().get(rinfo.getRetinfo().size()-1).toString());
                 }
            }
        }
    }
    
    
    /**
     * 校验FlightSegemnet的合法性
     * 
     * @param segement
     * @throws ValidateFailException
     */
    public static void validateSegement(FlightSegement segement) throws ValidateFailException{
        // A null segment throws NullPointerException. Null fields go to checkNotNull with a
        // message that holds the whole segment's toString.
        Preconditions.checkNotNull(segement);
        checkNotNull(segement.getDepairport(),"出发城市为空："+segement.toString());
        checkNotNull(segement.getArrairport(),"到达城市为空："+segement.toString());
        checkNotNull(segement.getFlightno(),"航班号为空："+segement.toString());
        
        checkNotMatch(segement.getDepairport(), CITY_PATTERN,"出发城市错误："+segement.toString());
        checkNotMatch(segement.getArrairport(), CITY_PATTERN,"到达城市错误："+segement.toString());
        // A combined number such as "CA123/MU456" is split on '/' and each part must match on its
        // own. "CA123/" splits to just "CA123", because split drops trailing empty parts.
        String[] nos = segement.getFlightno().split("/");
        for(String no:nos){
            checkNotMatch(no, FLIGHTNO_PATTERN,"航班号错误："+segement.toString());
        }
        
        // A "***" to "***" segment is exempt, while "PEK" to "PEK" is rejected.
        if(!"***".equals(segement.getDepairport())  && segement.getDepairport().equals(segement.getArrairport())){
            throw new ValidateFailException("出发和到达相同："+segement.toString());
        }
        
        //时间如果存在，校验格式
        if(StringUtils.isNotEmpty(segement.getDeptime())){
            checkNotMatch(segement.getDeptime(), TIME_PATTERN,"出发时间错误："+segement.toString());
        }
        if(StringUtils.isNotEmpty(segement.getArrtime())){
            checkNotMatch(segement.getArrtime(), TIME_PATTERN,"到达时间错误："+segement.toString());
        }

        //日期如果存在，校验格式
        if(StringUtils.isNotEmpty(segement.getDepDate())){
            checkNotMatch(segement.getDepDate(), DATE_PATTERN,"出发日期错误："+segement.getDepDate());
        }
        if(StringUtils.isNotEmpty(segement.getArrDate())){
            checkNotMatch(segement.getArrDate(), DATE_PATTERN,"到达日期错误："+segement.getArrDate());
        }
    }
    
    /**
     * 校验segements的合法性
     * 
     * 所有segement都不为空，且合法，<br>
     * 航段必须小于12段
     * 第一段必须有出发时间，最后一段必须有到达时间
     * 
     * @param segements
     * @throws ValidateFailException 
     */
    public static void validateSegements(List<FlightSegement> segements) throws ValidateFailException{
        // 12 segments are rejected and 11 accepted. The count is checked before any segment, so an
        // oversized list fails with this message alone.
        if(segements.size()>=12){
            throw new ValidateFailException("航班号超过12段："+segements.size());
        }
        
        // Each segment's flight number is added as one string and is not split here as it is in
        // validateSegement.
        ArrayList<String> nos = new ArrayList<String>();
        for(FlightSegement segement:segements){
            validateSegement(segement);
            nos.add(segement.getFlightno());
        }
        
        // Reached only after every segment passed validateSegement; an empty list skips these two
        // checks.
        if(segements.size()>0){
            checkNotNull(segements.get(0).getDeptime(),"航段第一段必须有出发时间："+segements.toString());
            checkNotNull(segements.get(segements.size()-1).getArrtime(),"航段最后一段必须有到达时间："+segements.toString());
        }
        
        checkNotRepeation(nos, "航班号存在重复"+segements.toString());
    }
    
    /**
     * 校验航班号合法性<br>
     * 航班号不为空，不重复<br>
     */
    public static void validateFightNo(List<String> flightNos) throws ValidateFailException{
        // The list itself must be non-null, and each entry is null-checked before its pattern. A
        // "/" inside a number is not split here, so "CA123/MU456" is tested against
        // FLIGHTNO_PATTERN whole.
        Preconditions.checkNotNull(flightNos);
        for(String flightNo:flightNos){
            checkNotNull(flightNo, "航班号为空："+flightNo);
            checkNotMatch(flightNo, FLIGHTNO_PATTERN,"航班号错误："+flightNo);
        }
        checkNotRepeation(flightNos, "航班号存在重复"+flightNos.toString());
    }
    
    /**
     * 校验货币符号合法性
     * 
     * @param monetaryunit
     */
    public static void validateMonetaryunit(String monetaryunit) throws ValidateFailException{
        // Null is checked first, then the pattern: "CNY" passes, but "cny" and "RMB1" do not.
        checkNotNull(monetaryunit, "货币符号不能为空");
        checkNotMatch(monetaryunit, MONETRAYUNIT_PATTERN, "货币符号错误："+monetaryunit);
    }
    
    /**
     * 验证BaseFlightInfo对象是否合法
     */
    private static void validateBaseFlightInfo(List<FlightSegement> segements,FlightDetail detail) throws ValidateFailException{
        
        // The order decides which message is reported: segments, then flight numbers, currency,
        // price and tax, stopping at the first failure.
        validateSegements(segements);
        validateFightNo(detail.getFlightno());
        validateMonetaryunit(detail.getMonetaryunit());
        validateMoney(detail.getPrice());
        validateMoney(detail.getTax());
    
    }
    
    /**
     * 校验金钱：
     * <br/>a.不能小于零
     * <br/>b.精度不超过 小数点后2位
     * 
     * @param money
     * @throws ValidateFailException
     */
    private static void validateMoney(Double money) throws ValidateFailException{
        
        
        // Zero passes. -0.01 is rejected here, before the scale check runs.
        if(money<0){
            throw new ValidateFailException("金钱不能小于0："+money);
        }
        // For example, 12.5 formats to "12.50" and parses back to 12.5, so it passes. Likewise 0
        // formats to ".00" and parses back to 0.0.
        if(isBeyongScale(money)){
            throw new ValidateFailException("金钱精度不要超过小数点后2位："+money);
        }
    }
    
    
    /**
     * Formats to two decimals and reports true if that changed the value. For example, 258.614
     * gives "258.61" and 258.616 gives "258.62", so both give true. 258.61 gives false.
     */
    private static boolean isBeyongScale(double value){
        // Locale.ROOT fixes '.' as the decimal separator so that new Double can parse the output.
        // "####" puts no cap on integer digits and adds no grouping, so 12345.67 stays "12345.67".
        DecimalFormat format=new DecimalFormat("####.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String formatString=format.format(value);
        Double downValue=new Double(formatString);
        // downValue unboxes here, so values are compared numerically, not as references.
        return downValue!=value;
    }
    

    /**
     * Prints false for 258.61, then checks "***" against CITY_PATTERN, which matches its wildcard
     * alternative.
     */
    public static void main(String[] args) throws ValidateFailException {
    	System.out.println(isBeyongScale(258.61));
        checkNotMatch("***", CITY_PATTERN,"出发城市错误："+"***");
    }

}
