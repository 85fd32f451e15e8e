package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report API (AppConfig.getApiUrl): keeps each device report that has a screen,
 * ram and default_home and answers {"message":"OK"}; a report missing one is refused with its name.
 */
public class ReportServer extends StandInServer {
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public ReportServer() throws IOException {
        super("/ilaucher/");
    }

    @Override
    protected String answer(Map<String, String> query) {
        for (String name : new String[] {"screen", "ram", "default_home"}) {
            if (query.get(name) == null || query.get(name).isEmpty()) {
                return "{\"message\":\"missing " + name + "\"}";
            }
        }
        reports.add(query);
        return "{\"message\":\"OK\"}";
    }
}
