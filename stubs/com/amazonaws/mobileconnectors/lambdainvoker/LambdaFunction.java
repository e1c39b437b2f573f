/*
 * Stand-in for the AWS Lambda invoker's annotation (com.amazonaws:aws-android-sdk-lambda is not
 * served here): marks an interface method whose name is the Lambda function it invokes.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
}
