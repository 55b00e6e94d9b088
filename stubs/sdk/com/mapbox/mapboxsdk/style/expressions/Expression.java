// Stand-in for the Mapbox Maps SDK's Expression: the style expressions the project builds, kept as a
// tree that can be read back and evaluated against a feature's properties.
package com.mapbox.mapboxsdk.style.expressions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Builds each expression as an operator and its arguments, and evaluate walks that tree
 * recursively against a feature's properties; the real SDK has no such method on the Java class
 * and evaluates expressions in its native renderer.
 */
public class Expression {

    private final String operator;
    /**
     * Expressions, or the plain values of "literal", "get" and "has".
     */
    private final Object[] arguments;

    private Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    @NonNull
    public static Expression literal(@NonNull Object value) {
        return new Expression("literal", value);
    }

    @NonNull
    public static Expression get(@NonNull String key) {
        return new Expression("get", key);
    }

    @NonNull
    public static Expression has(@NonNull String key) {
        return new Expression("has", key);
    }

    @NonNull
    public static Expression toNumber(@NonNull Expression input) {
        return new Expression("to-number", input);
    }

    @NonNull
    public static Expression all(@NonNull Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    @NonNull
    public static Expression gt(@NonNull Expression compareOne, @NonNull Expression compareTwo) {
        return new Expression(">", compareOne, compareTwo);
    }

    @NonNull
    public static Expression gte(@NonNull Expression compareOne, @NonNull Expression compareTwo) {
        return new Expression(">=", compareOne, compareTwo);
    }

    @NonNull
    public static Expression lt(@NonNull Expression compareOne, @NonNull Expression compareTwo) {
        return new Expression("<", compareOne, compareTwo);
    }

    @NonNull
    public static Expression division(@NonNull Expression first, @NonNull Expression second) {
        return new Expression("/", first, second);
    }

    /**
     * match(input, label1, output1, label2, output2, …, fallback)
     */
    @NonNull
    public static Expression match(@NonNull Expression... input) {
        return new Expression("match", (Object[]) input);
    }

    @NonNull
    public Object[] getArguments() {
        return arguments.clone();
    }

    /**
     * The value for a feature with these properties; null where a property is missing. Comparisons
     * with a missing value are false.
     */
    @Nullable
    public Object evaluate(@Nullable JsonObject properties) {
        switch (operator) {
            case "literal":
                return arguments[0];
            case "get":
                return properties == null ? null : value(properties.get((String) arguments[0]));
            case "has":
                return properties != null && properties.has((String) arguments[0]);
            case "to-number": {
                Object value = argument(0, properties);
                if (value instanceof Number) return ((Number) value).doubleValue();
                try {
                    return Double.parseDouble(String.valueOf(value));
                } catch (NumberFormatException e) {
                    // An unconvertible value gives 0 here, whereas in the style specification
                    // to-number with no convertible input is an evaluation error.
                    return 0d;
                }
            }
            case "all":
                for (int i = 0; i < arguments.length; i++) {
                    if (!Boolean.TRUE.equals(argument(i, properties))) return false;
                }
                return true;
            case ">":
            case ">=":
            case "<": {
                Object one = argument(0, properties), two = argument(1, properties);
                if (!(one instanceof Number) || !(two instanceof Number)) return false;
                int order = Double.compare(((Number) one).doubleValue(), ((Number) two).doubleValue());
                return operator.equals(">") ? order > 0 : operator.equals(">=") ? order >= 0 : order < 0;
            }
            case "/": {
                Object one = argument(0, properties), two = argument(1, properties);
                if (!(one instanceof Number) || !(two instanceof Number)) return null;
                return ((Number) one).doubleValue() / ((Number) two).doubleValue();
            }
            case "match": {
                Object input = argument(0, properties);
                for (int i = 1; i + 1 < arguments.length; i += 2) {
                    if (same(input, argument(i, properties))) return argument(i + 1, properties);
                }
                return argument(arguments.length - 1, properties);
            }
            default:
                return null;
        }
    }

    private Object argument(int index, JsonObject properties) {
        return ((Expression) arguments[index]).evaluate(properties);
    }

    private static boolean same(Object one, Object two) {
        if (one instanceof Number && two instanceof Number) {
            return ((Number) one).doubleValue() == ((Number) two).doubleValue();
        }
        return one != null && one.equals(two);
    }

    private static Object value(JsonElement element) {
        // Objects and arrays read by get come back as null here, though the style specification
        // lets get return them.
        if (element == null || !element.isJsonPrimitive()) return null;
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isNumber()) return primitive.getAsDouble();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        return primitive.getAsString();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            text.append(", ").append(argument instanceof String ? "\"" + argument + "\"" : argument);
        }
        return text.append(']').toString();
    }
}
