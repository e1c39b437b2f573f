/*
 * Stand-in for the AWS Lambda invoker's exception (com.amazonaws:aws-android-sdk-lambda is not
 * served here): the function itself failed, its error message is this exception's message.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

public class LambdaFunctionException extends RuntimeException {

    public LambdaFunctionException(String message) {
        super(message);
    }
}
