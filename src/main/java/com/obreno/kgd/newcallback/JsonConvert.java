/*
 * Turns an OkHttp response body into a typed object for OkGo. The target type comes from a Class
 * passed in, a Type passed in, or, when neither is set, the first type argument of the subclass's
 * generic superclass. convertResponse then picks a parser by the kind of type: parseClass for
 * plain classes, parseParameterizedType for generic types, with special handling of the
 * LzyResponse wrapper, and parseType for any other Type. Each parser returns null when the type or
 * the body is missing.
 */
package com.obreno.kgd.newcallback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.obreno.kgd.callback.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    /**
     * Filled either by the Type constructor or lazily by reflection in convertResponse, then kept
     * so later calls skip the lookup.
     */
    private Type type;
    private Class<T> clazz;


    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public T convertResponse(Response response) throws Throwable {
        // A Class takes priority over reflection; the reflective path only works on a subclass
        // that fixes T, such as new JsonConvert<Foo>(){}, because on a plain instance
        // getGenericSuperclass returns Object and the cast to ParameterizedType throws
        // ClassCastException.
        if (type == null) {
            if (clazz != null) { // 如果传入的是Class对象
                return parseClass(response, clazz);
            } else {
                // 从获取类变量（带泛型的父类）
                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }

        if (type instanceof ParameterizedType) { // 如果是带有泛型的Type类型（如：ListBean<T>）
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) { // 如果是Class类型
            // Raw classes, including a bare LzyResponse.class, take this branch.
            return parseClass(response, (Class) type);
        } else {
            // Other Type kinds, such as generic array or wildcard types, go straight to
            // Convert.fromJson.
            return parseType(response, type);
        }
    }

    /**
     * 如果类型为Class对象的时候如：LzyResponse.class
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        // The reader is built first, but the String, JSONObject and JSONArray cases below read the
        // whole body text with body.string() instead of using it.
        JsonReader jsonReader = new JsonReader(body.charStream());

        if (rawType == String.class) return (T) body.string();

        if (rawType == JSONObject.class) return (T) new JSONObject(body.string());

        if (rawType == JSONArray.class) return (T) new JSONArray(body.string());

        // Any other class is handed to Convert.fromJson, and the response is closed after parsing.
        T data = Convert.fromJson(jsonReader, rawType);
        response.close();
        return data;
    }

    /**
     * 如果类型为Type对象的时候
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        T data = Convert.fromJson(jsonReader, type);
        response.close();
        return data;
    }

    /**
     * 如果类型为ParameterizedType对象的时候如：LzyResponse<T>或者 ListBean<T>
     */
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                     // 泛型的实际类型
        // Only the first type argument is inspected, so for LzyResponse<List<Foo>> it is
        // List<Foo>.
        Type typeArgument = type.getActualTypeArguments()[0];  // 泛型的参数
        // Generic types other than LzyResponse, such as ListBean<Foo>, are parsed in one step with
        // the full type.
        if (rawType != LzyResponse.class) { // 泛型格式如下： ListBean<T>
            T data = Convert.fromJson(jsonReader, type);
            response.close();
            return data;
        } else {                          // 泛型格式如下： RawData<T>
            // LzyResponse<Void> means the reply carries no data, so only the wrapper is parsed.
            if (typeArgument == Void.class) { // 无数据类型,表示没有data数据的情况
                LzyResponse lzyResponse = (LzyResponse) Convert.fromJson(jsonReader, LzyResponse.class);
                response.close();
                return (T) lzyResponse;
            } else {                           // 有数据类型，表示有data数据的情况（自定义JavaBean）
                LzyResponse lzyResponse = null;
                // The body is read once into a string so it can be parsed a second time if the
                // first attempt fails.
                String res = response.body().string();

                try {
                    // If the data part does not match the declared type, the fallback still
                    // returns the wrapper with its code and msg. The exception only propagates
                    // when the fallback fails as well.
                    lzyResponse = Convert.fromJson(res, type);
                } catch (Exception e) {
                    // 按完整类型解析失败时退回只解析外层结构
                   try {
                       lzyResponse = Convert.fromJson(res,LzyResponse.class);
                   }catch (Exception e2){
                       e2.printStackTrace();
                       throw e2;
                   }

                    e.printStackTrace();
                }


                response.close();

                return (T) lzyResponse;
            }
        }
    }


}
