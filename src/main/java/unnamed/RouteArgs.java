/*
 * Mutable holder for router settings: the scheme, the main module base path, and the route keys of
 * the result page and the fragment page.
 */
package unnamed;

/**
 * All four fields start as null, and each getter returns null until its matching setter runs.
 */
public class RouteArgs {

    /**
     * scheme模式
     */
    private String scheme;

    /**
     * 主module化基路径
     */
    private String mainPath;

    /**
     * 结果页的RouterKey
     */
    private String resultPath;

    /**
     * Fragment页RouterKey
     */
    private String fragmentPath;

    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    public String getResultPath() {
        return resultPath;
    }

    public String getScheme() {
        return scheme;
    }

    public String getFragmentPath() {
        return fragmentPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getMainPath() {
        return mainPath;
    }

    public void setFragmentPath(String fragmentPath) {
        this.fragmentPath = fragmentPath;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

}
