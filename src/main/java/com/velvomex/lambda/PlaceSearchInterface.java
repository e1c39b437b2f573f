/*
 * Declares the Lambda functions the app can invoke. LambdaInvokerFactory.build turns this
 * interface into a proxy in which each @LambdaFunction method calls the function of the same name,
 * sends its argument as JSON and returns the response as Object.
 */
package com.velvomex.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

public interface PlaceSearchInterface {
    @LambdaFunction
    Object DriverLocation_v3_3(DriverLocation driverLocation);

    @LambdaFunction
    Object PlaceApi(PlaceDetail placeDetail);

    @LambdaFunction
    Object placeapitest(PlaceDetail placeDetail);

    @LambdaFunction
    Object DirectionApi_v3_3(DirectionDetail directionDetail);

    @LambdaFunction
    Object OsDirectionApi(DirectionDetail directionDetail);

    @LambdaFunction
    Object DistanceApi_v3_3(DirectionDetail directionDetail);

    @LambdaFunction
    Object OsDistanceApi(DirectionDetail directionDetail);

    @LambdaFunction
    Object GeocodeApi_v3_3(GeocodeDetail geocodeDetail);
}
