/*
 * Scans source text line by line with regular expressions and throws ValidateFailException on the
 * first line that trips a check. Lines are trimmed and blank ones dropped. Each line is checked
 * against every pattern in srcSecurityPatternMap, then for a literal sleep longer than
 * MAX_SLEEPTIME milliseconds. Matching is purely textual, so the patterns also hit text inside
 * comments and string literals.
 */
package com.vallalia.qfwrapper.verify;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对源代码进行验证
 */
public class SourceCodeValidator extends Validator {
	/**
	 * Needs a literal number: "System.exit(0)" matches, but "exit(code)" does not.
	 */
	private static String EXIT_PATTERN = "exit\\(\\d+\\)";
	private static String CONSOLE_PATTERN = "console\\(\\)";
	/**
	 * Matches any "gc(" substring, so a method name ending in gc also hits.
	 */
	private static String GC_PATTERN = "gc\\(";
	private static String EXEC_PATTERN = "exec\\(\"";// 只过滤以字符串字面量调用exec("XXX")的形式
	private static String SHUTDOWNHOOK_PATTERN = "addShutdownHook\\(";
	private static String PROCESSBUILDER_PATTERN = "ProcessBuilder";
	private static String STATIC_SIMPLEDATEFORMAT_PATTERN = "static(\\s|\\n)+SimpleDateFormat";

	/**
	 * Maps each message prefix to its pattern. HashMap iteration order is unspecified, so the
	 * order in which patterns are tried is not fixed.
	 */
	private static Map<String, Pattern> srcSecurityPatternMap = new HashMap<String, Pattern>();
	static {
		srcSecurityPatternMap.put("出现exit()相关代码：", Pattern.compile(EXIT_PATTERN));
		srcSecurityPatternMap.put("出现console()相关代码：", Pattern.compile(CONSOLE_PATTERN));
		srcSecurityPatternMap.put("出现gc()相关代码：", Pattern.compile(GC_PATTERN));
		srcSecurityPatternMap.put("出现exec()相关代码：", Pattern.compile(EXEC_PATTERN));
		srcSecurityPatternMap.put("出现addShutdownHook()相关代码：", Pattern.compile(SHUTDOWNHOOK_PATTERN));
		srcSecurityPatternMap.put("出现ProcessBuilder相关代码：", Pattern.compile(PROCESSBUILDER_PATTERN));
		srcSecurityPatternMap.put("出现static SimpleDateFormata，该类不是线程安全的：", Pattern.compile(STATIC_SIMPLEDATEFORMAT_PATTERN));
	}

	/**
	 * Group 2 captures the literal millisecond count; "sleep(TIMEOUT)" has no digits and is not
	 * matched.
	 */
	private static String SLEEP_PATTERN = "sleep(\\s|\\n)*\\((\\d+)\\)";
	private static Pattern sleepPattern = Pattern.compile(SLEEP_PATTERN);
	private static long MAX_SLEEPTIME = 5000;

	/**
	 * 其中包括了对系统安全、线程安全的校验。以及爬虫运营标准的校验
	 */
	public static void validateSourceCode(String src) throws ValidateFailException {
		Preconditions.checkNotNull(src);
		Iterable<String> lines = Splitter.on('\n').trimResults().omitEmptyStrings().split(src);
		for (String line : lines) {
			// 校验系统安全相关代码
			validateCode4SystermSecurity(line);
			// sleep时间不能超过MAX_SLEEPTIME
			validateSleep(line, MAX_SLEEPTIME);
		}
	}

	/**
	 * 注意：有些系统级操作可能是正常的爬虫所需要的
	 */
	public static void validateCode4SystermSecurity(String line) throws ValidateFailException {
		Preconditions.checkNotNull(line);
		for (String key : srcSecurityPatternMap.keySet()) {
			// The message passed on is the key followed by the line being checked.
			checkMatch(line, srcSecurityPatternMap.get(key), key + line);
		}
	}

	public static void validateSleep(String line, long time) throws ValidateFailException {
		Matcher m = sleepPattern.matcher(line);
		// Only the first sleep on a line is tested. "sleep(5000)" passes because the limit is
		// strict, and "sleep(6000)" fails. A digit run too long for a long makes Long.parseLong
		// throw NumberFormatException instead.
		if (m.find()) {
			String s = m.group(2);
			if (Long.parseLong(s) > time) {
				throw new ValidateFailException("存在sleep，sleep时间大于5s:" + s);
			}
		}
	}

	public static void main(String[] args) {
		// Both prints show true. find locates "gc(", and matches also succeeds because the whole
		// string equals the pattern.
		String line = "gc(";
		Pattern p = Pattern.compile(GC_PATTERN);
		Matcher m = p.matcher(line);
		System.out.println(m.find());

		System.out.println(line.matches(GC_PATTERN));

	}

}
