/*
 * Wraps one shared Gson instance for converting between JSON text and objects. It also builds a
 * key=value string from an object's fields by reflection. The parse methods throw
 * NullPointerException on null input, and objectToJson does the same for a null object.
 */
package com.star.merchant.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static Gson gson;
    static {
        // Pretty printing adds line breaks to the output. Disabling HTML escaping keeps characters
        // such as < > & = literal instead of writing them as unicode escapes.
        GsonBuilder builder = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping();
        gson = builder.create();
    }
    private JsonUtils(){}

    public static <T> T parseJson(String jsonStr, Class<T> resBean) throws Exception{
        return jsonToObject(jsonStr,resBean);
    }
    public static <T> List<T> parseJsonArray(String jsonStr, Class<T> resBean)
            throws Exception{
            return jsonToArray(jsonStr,resBean);
    }

    public static String objectToJson(Object obj) throws Exception{
        if(obj == null)
        {
            throw new NullPointerException();
        }
        return gson.toJson(obj);

    }

    /**
     * 将Post数据转换成key=value格式
     * @param obj 对象
     * @return
     */
    public static String objectToKV(Object obj){
        StringBuilder sb = new StringBuilder();

        // Only fields declared on the object's own class are read, not inherited ones. Their order
        // is the reflection order, which is not guaranteed.
        Field[] fields = obj.getClass().getDeclaredFields();
        int i = 0;
        // Only the boxed types qualify, so a primitive int or boolean field is skipped, because
        // int.class differs from Integer.class.
        for(Field f : fields) {
            //只处理String及Integer、Long、Boolean、Double，其他的不处理
            if(f.getType() == String.class || f.getType() == Integer.class || f.getType() == Long.class || f.getType() == Boolean.class || f.getType() == Double.class) {
                try {
                    f.setAccessible(true); //设置些属性是可以访问的
                    //参数值为null的不加入
                    if(f.get(obj) != null) {
                        // i counts the pairs already written, so & goes only between pairs. With
                        // name="a", age=3 and a null city, the result is name=a&age=3. Values are
                        // written through toString() without escaping.
                        if(i != 0) {
                            sb.append("&");
                        }
                        sb.append(f.getName());
                        sb.append("=");
                        sb.append(f.get(obj).toString());
                        i++;
                    }

                }catch (Exception e) {
                    // A field that cannot be read is printed and skipped, and the remaining fields
                    // are still processed.
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    /**
     * JSON对象转另一个指定的Java对像。
     * @param jsonStr
     * @param resBean
     * @return
     */
    private static <T> T jsonToObject(String jsonStr, Class<T> resBean) throws Exception {
        if(jsonStr == null)
        {
            throw new NullPointerException();
        }
        return gson.fromJson(jsonStr, resBean);
    }

  /**
   * 数组转另一个指定的Java数组
   * @param jsonStr
   * @param resBean
   * @return
   */
  private static <T> List<T> jsonToArray(String jsonStr, Class<T> resBean)
          throws Exception{
    if(jsonStr == null)
    {
      throw new NullPointerException();
    }
    // If the top-level value is not an array, getAsJsonArray throws. Each element is converted
    // separately into resBean.
    JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
    List<T> jlist = new ArrayList<T>();
    for (JsonElement jsonElement : jsonArray) {
      T jbean = gson.fromJson(jsonElement, resBean);
      jlist.add(jbean);
    }
    return jlist;
  }



}
