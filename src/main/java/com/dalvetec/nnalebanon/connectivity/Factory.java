package com.dalvetec.nnalebanon.connectivity;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Factory {

    /**
     * The setting that holds the news server's address; it points at this machine unless set.
     */
    public static final String SERVER_PROPERTY = "news.server";
    public static final String DEFAULT_SERVER = "http://localhost:8080/";

    // the endpoints answer plain strings, which APIService parses itself
    public static MyApiEndpointInterface create() {
        // The address is read on every call, so the property must be set before create(). Retrofit
        // rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        return retrofit.create(MyApiEndpointInterface.class);
    }
}
