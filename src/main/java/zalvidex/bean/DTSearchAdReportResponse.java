package zalvidex.bean;

import me.elrania.app.im.datatype.DTRestCallBase;

/**
 * The answer to the search-ad attribution report.
 */
public class DTSearchAdReportResponse extends DTRestCallBase {
}
