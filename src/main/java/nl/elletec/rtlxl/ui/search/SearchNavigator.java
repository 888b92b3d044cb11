package nl.elletec.rtlxl.ui.search;

/** What the search pages ask of the search screen: (re)load their content. */
public interface SearchNavigator {

    void loadAzContent();

    void loadPopularContent();
}
