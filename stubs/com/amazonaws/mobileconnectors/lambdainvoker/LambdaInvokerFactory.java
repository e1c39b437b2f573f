/*
 * Stand-in for the AWS Lambda invoker's factory (com.amazonaws:aws-android-sdk-lambda is not served
 * here). build(Class) gives a proxy whose methods each invoke the Lambda function of the method's
 * name: the argument goes as JSON in an HTTP POST to the function's invocations address, and the
 * JSON answer comes back as Gson's plain Object. The endpoint is the system property
 * lambda.endpoint, by default the region's public address. Requests are not signed, so the
 * credentials provider is taken and left unused.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LambdaInvokerFactory {

    private final String endpoint;

    private LambdaInvokerFactory(Regions region) {
        endpoint = System.getProperty("lambda.endpoint", "https://lambda." + region.getName() + ".amazonaws.com");
    }

    public static Builder builder() {
        return new Builder();
    }

    public <T> T build(Class<T> type) {
        Gson gson = new Gson();
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            URL url = new URL(endpoint + "/2015-03-31/functions/" + method.getName() + "/invocations");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(args[0]).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (connection.getHeaderField("X-Amz-Function-Error") != null) {
                    throw new LambdaFunctionException(body);
                }
                return gson.fromJson(body, Object.class);
            }
        });
        return type.cast(proxy);
    }

    public static class Builder {

        private Regions region;

        public Builder context(Context context) {
            return this;
        }

        public Builder region(Regions region) {
            this.region = region;
            return this;
        }

        public Builder credentialsProvider(AWSCredentialsProvider credentialsProvider) {
            return this;
        }

        public LambdaInvokerFactory build() {
            return new LambdaInvokerFactory(region);
        }
    }
}
