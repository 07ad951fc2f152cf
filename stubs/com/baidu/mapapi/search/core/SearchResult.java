// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu map SDK): base of the search
// answers; error is NO_ERROR when something was found.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
