package reportbean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One report waiting to be sent: where to (url), how (type: TYPE_JSON or TYPE_FORM), its headers
 * and body, the id of its stored row (sqlId, 0 when not stored) and, for a batch, the ids of the
 * other rows its body carries.
 */
public class ReportBean {
    public static final int TYPE_JSON = 0;
    public static final int TYPE_FORM = 1;

    private final String url;
    private final int type;
    private final Map<String, String> headers;
    private final Object body;
    private final long sqlId;
    private final List<Long> sqlIds = new ArrayList<>();

    public ReportBean(String url, int type, Map<String, String> headers, Object body, long sqlId, List<Long> sqlIds) {
        this.url = url;
        this.type = type;
        this.headers = headers;
        this.body = body;
        this.sqlId = sqlId;
        if (sqlIds != null) {
            this.sqlIds.addAll(sqlIds);
        }
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getBody() {
        return body;
    }

    public long getSqlId() {
        return sqlId;
    }

    public List<Long> getSqlIds() {
        return sqlIds;
    }

    @Override
    public String toString() {
        return "ReportBean{url=" + url + ", type=" + type + ", sqlId=" + sqlId + ", sqlIds=" + sqlIds + ", body=" + body + "}";
    }
}
