/*
 * Calls AWS Lambda functions for directions, distances, places, geocoding and driver location
 * uploads. The constructor builds a PlaceSearchInterface proxy through a LambdaInvokerFactory that
 * uses Cognito credentials in US_WEST_2. Each request method wraps its arguments in a detail
 * object and runs one proxy call inside an AsyncTask, so the blocking invoke runs on a background
 * thread and the result reaches the caller's onLambdaResult on the main thread. Each request kind
 * keeps its latest task in a field, and a new request cancels the earlier task of that kind.
 */
package com.velvomex.lambda;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;
import com.velvomex.mqtt.Logger;

import java.util.ArrayList;

public class AwsUtils {

    /**
     * Shared by all tasks; each of its methods performs a synchronous Lambda invocation, which is
     * why it is only called from doInBackground.
     */
    private PlaceSearchInterface placeSearchInterface;

    /**
     * Latest task per request kind, kept so the next call of that kind can cancel it; a task
     * cancelled with cancel(true) skips onPostExecute, so its callback is never delivered.
     */
    private AsyncTask<PlaceDetail, Void, Object>   asyncTaskForPlaces;
    /**
     * publishToLambda has no callback, so this field serves only to cancel a still-pending upload
     * when the next location is sent.
     */
    private AsyncTask<DriverLocation, Void, Object> asyncTaskForDriverLocation;
    /**
     * Both requestDirectionsAWS overloads and requestOSDirectionsAWS store their task here, so any
     * of them cancels a pending request made by another.
     */
    private AsyncTask<DirectionDetail, Void, Object> asyncTaskForDirection;
    /**
     * Shared the same way by requestDistanceAWS and requestOSDistanceAWS.
     */
    private AsyncTask<DirectionDetail, Void, Object> asyncTaskForDistance;
    private AsyncTask<GeocodeDetail, Void, Object> asyncTaskForGeocodeDetail;
    private Context context;
    public AwsUtils(Context context){
        this.context = context;
        // context must already be assigned here, because getLambdaInvokerFactory reads the field
        // instead of taking a parameter.
        LambdaInvokerFactory factory = getLambdaInvokerFactory();
        placeSearchInterface = factory.build(PlaceSearchInterface.class);

    }

    /**
     * Lambda calls are signed with credentials from a Cognito identity pool, which the caching
     * provider keeps on the device; the invoke region matches the pool region.
     */
    private LambdaInvokerFactory getLambdaInvokerFactory(){
       CognitoCachingCredentialsProvider credentialsProvider =
                new CognitoCachingCredentialsProvider(
                        context,
                        "YOUR_COGNITO_IDENTITY_POOL_ID",
                        Regions.US_WEST_2
                );

        return LambdaInvokerFactory.builder()
                .context(context)
                .region(Regions.US_WEST_2)
                .credentialsProvider(credentialsProvider)
                .build();
    }

    /**
     * Used by every request method except publishToLambda. result is whatever the proxy returned,
     * or null when the invocation threw, and it is delivered on the main thread.
     */
    public interface onLambdaResult{
        void onResult(Object result);
    }


    /**
     * Requests a route from DirectionApi_v3_3 without the extra value list that the other overload
     * sends.
     */
    public void requestDirectionsAWS(Double originLat, Double originLng, Double destinationLat, Double destinationLng, String avoid, onLambdaResult onLambdaResult) {
        if (asyncTaskForDirection != null) {
            asyncTaskForDirection.cancel(true);
        }
        // Coordinates are sent as strings. String.valueOf on a Double turns 37.7749 into
        // "37.7749", and a null Double becomes the text "null" rather than throwing.
        DirectionDetail directionDetail =
        new DirectionDetail(String.valueOf(originLat), String.valueOf(originLng), String.valueOf(destinationLat), String.valueOf(destinationLng), avoid);
        // An AsyncTask instance can run only once, so every call builds a fresh anonymous task.
        asyncTaskForDirection = new AsyncTask<DirectionDetail, Void, Object>() {
            @Override
            protected Object doInBackground(DirectionDetail... params) {
                try {
                    // params[0] is the single DirectionDetail passed to execute below.
                    return placeSearchInterface.DirectionApi_v3_3(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Null is skipped only because toString would throw on it; the callback below
                // still receives null, so callers must treat null as failure.
                if (result != null) {
                    Log.d("Result",result.toString());
                }
                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForDirection.execute(directionDetail);

    }


    /**
     * Same flow as the five-argument overload, but value is passed to DirectionDetail's
     * six-argument constructor so the Lambda receives it with the coordinates.
     */
    public void requestDirectionsAWS(Double originLat, Double originLng, Double destinationLat, Double destinationLng, String avoid,ArrayList<Object> value, onLambdaResult onLambdaResult) {
        if (asyncTaskForDirection != null) {
            asyncTaskForDirection.cancel(true);
        }
        DirectionDetail directionDetail =
                new DirectionDetail(String.valueOf(originLat), String.valueOf(originLng), String.valueOf(destinationLat), String.valueOf(destinationLng), avoid,value);
        Log.d("DirectionDetail",directionDetail.toString());
        asyncTaskForDirection = new AsyncTask<DirectionDetail, Void, Object>() {
            @Override
            protected Object doInBackground(DirectionDetail... params) {
                try {
                    return placeSearchInterface.DirectionApi_v3_3(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }
                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForDirection.execute(directionDetail);

    }

    /**
     * Same as the overload above except that it calls OsDirectionApi. It reuses
     * asyncTaskForDirection, so it and requestDirectionsAWS cancel each other's pending tasks.
     */
    public void requestOSDirectionsAWS(Double originLat, Double originLng, Double destinationLat, Double destinationLng, String avoid,ArrayList<Object> value, onLambdaResult onLambdaResult) {
        if (asyncTaskForDirection != null) {
            asyncTaskForDirection.cancel(true);
        }
        DirectionDetail directionDetail =
                new DirectionDetail(String.valueOf(originLat), String.valueOf(originLng), String.valueOf(destinationLat), String.valueOf(destinationLng), avoid,value);
        asyncTaskForDirection = new AsyncTask<DirectionDetail, Void, Object>() {
            @Override
            protected Object doInBackground(DirectionDetail... params) {
                try {
                    return placeSearchInterface.OsDirectionApi(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }
                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForDirection.execute(directionDetail);

    }

    /**
     * Sends one location to DriverLocation_v3_3 with no callback; the result is only logged. A new
     * call cancels an upload that is still in flight, so under rapid calls an earlier location may
     * be interrupted before it is sent.
     */
    public void publishToLambda(String topic, DriverLocation message) {
        Logger.d("MQTT","Message Sending to Lambda "+message.toString());
        if (asyncTaskForDriverLocation != null) {
            asyncTaskForDriverLocation.cancel(true);
        }
        asyncTaskForDriverLocation = new AsyncTask<DriverLocation, Void, Object>() {
            @Override
            protected Object doInBackground(DriverLocation... params) {
                try {
                    return placeSearchInterface.DriverLocation_v3_3(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }

            }
        };
        asyncTaskForDriverLocation.execute(message);

    }

    /**
     * The coordinates here are primitive doubles, so unlike the direction methods they cannot be
     * null; radius and type go to PlaceDetail unchanged.
     */
    public void requestPlacesAWS(double latitude, double longitude, String radius, String type, onLambdaResult onLambdaResult) {
        if(asyncTaskForPlaces != null){
            asyncTaskForPlaces.cancel(true);
        }
        PlaceDetail placeDetail = new PlaceDetail(String.valueOf(latitude), String.valueOf(longitude), radius, type);
        // Logs the request as Gson serializes it, before it is sent.
        Log.d("Params",new Gson().toJson(placeDetail));
        asyncTaskForPlaces = new AsyncTask<PlaceDetail, Void, Object>() {
            @Override
            protected Object doInBackground(PlaceDetail... params) {
                try {
                    return placeSearchInterface.PlaceApi(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }
                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForPlaces.execute(placeDetail);

    }

    /**
     * Builds the same five-value DirectionDetail as the short direction overload but calls
     * DistanceApi_v3_3 on its own task field, so a distance request never cancels a direction
     * request.
     */
    public void requestDistanceAWS(Double originLat, Double originLng, Double destinationLat, Double destinationLng, String avoid, onLambdaResult onLambdaResult) {
        if (asyncTaskForDistance != null) {
            asyncTaskForDistance.cancel(true);
        }

        DirectionDetail directionDetail =
                new DirectionDetail(String.valueOf(originLat), String.valueOf(originLng), String.valueOf(destinationLat), String.valueOf(destinationLng), avoid);


        asyncTaskForDistance = new AsyncTask<DirectionDetail, Void, Object>() {
            @Override
            protected Object doInBackground(DirectionDetail... params) {
                try {
                    return placeSearchInterface.DistanceApi_v3_3(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }

                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForDistance.execute(directionDetail);

    }

    /**
     * Same as requestDistanceAWS but calls OsDistanceApi; both share asyncTaskForDistance and
     * cancel each other.
     */
    public void requestOSDistanceAWS(Double originLat, Double originLng, Double destinationLat, Double destinationLng, String avoid, onLambdaResult onLambdaResult) {
        if (asyncTaskForDistance != null) {
            asyncTaskForDistance.cancel(true);
        }

        DirectionDetail directionDetail =
                new DirectionDetail(String.valueOf(originLat), String.valueOf(originLng), String.valueOf(destinationLat), String.valueOf(destinationLng), avoid);


        asyncTaskForDistance = new AsyncTask<DirectionDetail, Void, Object>() {
            @Override
            protected Object doInBackground(DirectionDetail... params) {
                try {
                    return placeSearchInterface.OsDistanceApi(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }

                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForDistance.execute(directionDetail);

    }

    /**
     * Geocodes through GeocodeApi_v3_3 and delivers the result, or null on failure, through the
     * callback like the other request methods.
     */
    public void requestGeocodeAWS(String address, String city, String country, String regionCode, onLambdaResult onLambdaResult) {
        if (asyncTaskForGeocodeDetail != null) {
            asyncTaskForGeocodeDetail.cancel(true);
        }

        // GeocodeDetail takes regionCode before country, the reverse of this method's parameters,
        // so changing either order sends the values to the wrong fields.
        GeocodeDetail geocodeDetail =
                new GeocodeDetail(address, city, regionCode, country);

        asyncTaskForGeocodeDetail = new AsyncTask<GeocodeDetail, Void, Object>() {
            @Override
            protected Object doInBackground(GeocodeDetail... params) {
                try {
                    return placeSearchInterface.GeocodeApi_v3_3(params[0]);
                } catch (LambdaFunctionException lfe) {
                    lfe.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Failed to invoke echo", "");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Log.d("Result",result.toString());
                }

                onLambdaResult.onResult(result);
            }
        };
        asyncTaskForGeocodeDetail.execute(geocodeDetail);

    }

}
