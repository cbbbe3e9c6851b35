/*
 * Runs validation over a whole processed result, reporting failures into the buffer.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.ProcessResultInfo;

public interface FilterChain {
    
    public boolean doFilter(ProcessResultInfo processResult, StringBuffer result);
}
