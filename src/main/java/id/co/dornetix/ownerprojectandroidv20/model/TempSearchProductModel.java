package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One search suggestion (SearchResult with its SearchFlag / Context: the kind of result, used as the
 * Type of the product search) or one keyword of the search history (setSearchKeyword; no flag).
 */
public class TempSearchProductModel {

    private String searchName = "";
    private String contextFlag = "";

    public TempSearchProductModel() {
    }

    public TempSearchProductModel(String searchName, String contextFlag) {
        this.searchName = searchName == null ? "" : searchName;
        this.contextFlag = contextFlag == null ? "" : contextFlag;
    }

    public String getSearchName() {
        return searchName;
    }

    /** A keyword from the search history: it is shown and searched like a suggestion's text. */
    public void setSearchKeyword(String keyword) {
        this.searchName = keyword == null ? "" : keyword;
    }

    public String getContextFlag() {
        return contextFlag;
    }
}
