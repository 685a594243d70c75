package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The subscription plans the app server offers (config "callPlanItems", read by the subscription
 * page): product id, whether it starts with a free trial, the price the server shows.
 */
public class SubsPlans {

    public static final String MONTH = "vpnforce_sub_one_month_and";
    public static final String HALF_YEAR = "vpnforce_sub_six_months_and";
    /** The free-trial product the trial page falls back to. */
    public static final String YEAR_TRIAL = "vpnforce_sub_one_year_new_f_freetrial_and";

    static List<Map<String, Object>> plans() {
        List<Map<String, Object>> plans = new ArrayList<>();
        plans.add(plan(MONTH, 0, "$9.99"));
        plans.add(plan(HALF_YEAR, 0, "$39.99"));
        plans.add(plan(YEAR_TRIAL, 1, "$59.99"));
        return plans;
    }

    private static Map<String, Object> plan(String productId, int isFreeTrial, String price) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("productId", productId);
        plan.put("isFreeTrial", isFreeTrial);
        plan.put("price", price);
        return plan;
    }
}
