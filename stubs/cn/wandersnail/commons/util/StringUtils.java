/** Stand-in for wandersnail commons-android's StringUtils (not served by any registry): random UUID without dashes. */
package cn.wandersnail.commons.util;

import java.util.UUID;

public class StringUtils {

    public static String randomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
