/*
 * Static checks that throw ValidateFailException with the caller's message when a string or list
 * breaks a rule.
 */
package com.vallalia.qfwrapper.verify;

import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class Validator {

	/**
	 * Throws for null or "", but a whitespace-only string passes.
	 */
	public static void checkNotNull(String toCheck, String errMsg) throws ValidateFailException {
		if (StringUtils.isEmpty(toCheck)) {
			throw new ValidateFailException(errMsg);
		}
	}

	/**
	 * Uses find, so a match anywhere in the string counts; it throws only when nothing matches.
	 */
	public static void checkNotMatch(String toCheck, Pattern pattern, String errMsg) throws ValidateFailException {
		if (!pattern.matcher(toCheck).find()) {
			throw new ValidateFailException(errMsg);
		}
	}

	/**
	 * Throws as soon as any part of the string matches.
	 */
	public static void checkMatch(String toCheck, Pattern pattern, String errMsg) throws ValidateFailException {
		if(pattern.matcher(toCheck).find()) {
			throw new ValidateFailException(errMsg);
		}
	}

	/**
	 * Duplicates are found by equals through a HashSet. For example, ["a","b","a"] gives a set
	 * size of 2 under a list size of 3, so it throws.
	 */
	public static void checkNotRepeation(List<String> toCheck, String errMsg) throws ValidateFailException {
		Preconditions.checkNotNull(toCheck);
		Set<String> tmp = new HashSet<String>();
		for (String s : toCheck) {
			tmp.add(s);
		}
		if (tmp.size() < toCheck.size()) {
			throw new ValidateFailException(errMsg);
		}
	}

}
