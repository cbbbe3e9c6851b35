/*
 * Passes a search only when the day offsets of its travel dates fall in the date intervals that
 * AdjustmentFactorCache holds for its codebase; codebases without such configuration pass
 * everything.
 */
package com.vallalia.qfwrapper.filter.postCacheFilter;

import com.vallalia.qfwrapper.filter.AbstractFilter;
import com.vallalia.qfwrapper.filter.cache.AdjustmentFactorCache;
import com.vallalia.qfwrapper.filter.cache.DateFormatCache;
import com.vallalia.qfwrapper.filter.model.TwellSearchParam;

import org.apache.commons.lang.StringUtils;

public class DateIntervalFilter extends AbstractFilter {

    private AdjustmentFactorCache adjustmentFactorCache;
    private DateFormatCache dateFormatCache;

    public DateIntervalFilter(AdjustmentFactorCache adjustmentFactorCache , DateFormatCache dateFormatCache) {
        this.adjustmentFactorCache = adjustmentFactorCache;
        this.dateFormatCache = dateFormatCache;
    }

    @Override
    public boolean isPass(TwellSearchParam param) {
        // Codebases with no date-interval setup are not filtered.
        if(!adjustmentFactorCache.isContainDateIntervalCodebase(param.getCodebase())){
            return true;
        }

        // With a return date, both the departure and return offsets must be allowed; each offset
        // is the value calculateDateDiff gives for that date, cut to an int.
        if(StringUtils.isNotBlank(param.getReDate())){
            return adjustmentFactorCache.isContainDateInterval(param.getCodebase(),dateFormatCache.calculateDateDiff(param.getDepDate()).intValue()) &&
                    adjustmentFactorCache.isContainDateInterval(param.getCodebase(), dateFormatCache.calculateDateDiff(param.getReDate()).intValue());
        }else{
            // A one-way search checks only the departure date.
            return adjustmentFactorCache.isContainDateInterval(param.getCodebase(),dateFormatCache.calculateDateDiff(param.getDepDate()).intValue());
        }
    }
}
