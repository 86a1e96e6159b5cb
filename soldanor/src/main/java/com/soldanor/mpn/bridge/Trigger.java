package com.soldanor.mpn.bridge;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A trigger expression, {@code <operand> <op> <operand>}: each operand is a number or a field reference
 * {@code $n}, the operator one of {@code < <= > >= == !=}.
 */
class Trigger {
  private static final Pattern EXPRESSION = Pattern.compile("\\s*([^\\s<>=!]+)\\s*(<=|>=|==|!=|<|>)\\s*([^\\s<>=!]+)\\s*");

  private final String left;

  private final String operator;

  private final String right;

  /**
   * @throws IllegalArgumentException the expression is not an operand, an operator and an operand
   */
  Trigger(String expression) {
    Matcher matcher = EXPRESSION.matcher(expression);
    if (!matcher.matches()) {
      throw new IllegalArgumentException("Malformed trigger expression: " + expression);
    }
    this.left = matcher.group(1);
    this.operator = matcher.group(2);
    this.right = matcher.group(3);
  }

  /**
   * @param values the value of each field, by position
   * @return true if both operands, filled with the values, are numbers that compare as the operator says
   */
  boolean holds(List<String> values) {
    int comparison;
    try {
      comparison = new BigDecimal(RequestSubscriber.fill(left, values))
          .compareTo(new BigDecimal(RequestSubscriber.fill(right, values)));
    } catch (NumberFormatException e) {
      return false;
    }
    switch (operator) {
      case "<":
        return comparison < 0;
      case "<=":
        return comparison <= 0;
      case ">":
        return comparison > 0;
      case ">=":
        return comparison >= 0;
      case "==":
        return comparison == 0;
      default:
        return comparison != 0;
    }
  }
}
