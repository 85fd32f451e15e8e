package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the update server (AppConfig.getUpgradeUrl): compares the version_code it is sent
 * with the latest version it is started with, and answers {"data": {"is_latest": ...}} with the
 * newer version's name, apk URL and notes when the sender is behind.
 */
public class UpdateServer extends StandInServer {
    private final int latestCode;
    private final String latestName;
    private final String apkUrl;
    private final String notes;

    public UpdateServer(int latestCode, String latestName, String apkUrl, String notes) throws IOException {
        super("/api/ilaucherclient/upgrade/");
        this.latestCode = latestCode;
        this.latestName = latestName;
        this.apkUrl = apkUrl;
        this.notes = notes;
    }

    @Override
    protected String answer(Map<String, String> query) {
        try {
            int sent = Integer.parseInt(query.get("version_code"));
            JSONObject data = new JSONObject().put("is_latest", sent >= latestCode);
            if (sent < latestCode) {
                data.put("version_name", latestName).put("apk", apkUrl).put("upgrade_info", notes);
            }
            return new JSONObject().put("data", data).toString();
        } catch (NumberFormatException | JSONException e) {
            return "{\"message\":\"bad version_code\"}";
        }
    }
}
