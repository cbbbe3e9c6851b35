package com.vallalia.qfwrapper.filter.model;

import com.vallalia.qfwrapper.bean.qcsysconf.AirLineWrapperMapping;

import java.util.List;

/**
 * One page of codebase-to-airline mappings, the "data" of CodebaseAirlineJsonResult.
 */
public class CodebaseAirlineList {
    private List<AirLineWrapperMapping> list;

    public List<AirLineWrapperMapping> getList() {
        return list;
    }
}
