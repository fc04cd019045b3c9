/*
 * Reads an Android system property by reflection on the hidden SystemProperties class, loaded
 * through the given context's class loader.
 */
package com.data.sdk.code;

import android.content.Context;

import java.lang.reflect.Method;

public abstract class SystemPropertyReader
{
    public static String getSystemProperty(Context context, String property)
    {
        String result = "";
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[] { String.class });

            Object[] params = new Object[1];
            params[0] = new String(property);

            // get is static, so the class object passed as the receiver is ignored; an unset key
            // comes back as an empty string.
            result = (String)method.invoke(SystemProperties, params);
        }
        catch (IllegalArgumentException exception)
        {
            // An IllegalArgumentException from invoke, such as an argument mismatch, reaches the
            // caller; other reflection failures leave the result as "".
            throw exception;
        }
        catch (Exception exception) { }
        return result;
    }
}
