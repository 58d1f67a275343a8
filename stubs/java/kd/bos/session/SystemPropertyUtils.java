// Stand-in for the platform's tenant settings.
package kd.bos.session;

public class SystemPropertyUtils {
    public static String getProptyByTenant(String key, String tenantId) { return System.getProperty(key); }
}
