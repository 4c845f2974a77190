/*
 * Stores one filter condition as an integer operator plus an operand, which is a single value, a
 * start and end pair, or a list. getValue returns the pair joined into one string when the
 * operator is 58, and the single value otherwise. Static helpers pick a default operator from a
 * column's field type and sort operators into groups: multi-value, date-related, N-value, and
 * those that take no search value. getOperatorType combines two of those groups into one of three
 * codes.
 */
package com.zoho.creator.framework.model.components.report;

import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.ArrayList;
import java.util.List;

public class ZCCondition
{
    /**
     * Which operand fields matter depends on the operator. The unused ones stay null until
     * resetCondition sets them to "".
     */
    private String value = null;
    private String startValueOfBetween = null;
    private String endValueOfBetween = null;
    private int operator = 0;
    private List<String> values = new ArrayList<String>();
    private List<String> otherChoiceValues = new ArrayList<>();

    /**
     * Constructor for condition with single value.
     */
    public ZCCondition(String value, int operator)
    {
        this.value = value;
        this.operator = operator;
    }

    /**
     * Constructor for condition with start and end values in case of BETWEEN.
     */
    public ZCCondition(String startValueOfBetween,
            String endValueOfBetween, int operator)
    {
        this.startValueOfBetween = startValueOfBetween;
        this.endValueOfBetween = endValueOfBetween;
        this.operator = operator;
    }

    /**
     * Constructor for condition with multiple values.
     */
    public ZCCondition(List<String> valueList, int operator)
    {
        // Copies the elements into this condition's own list, so later changes to valueList do not
        // show here. A null valueList throws NullPointerException from addAll.
        values.clear();
        values.addAll(valueList);
        this.operator = operator;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Changes only the pair and leaves the operator as it is, so getValue returns the pair only if
     * the operator is already 58.
     */
    public void setValue(String startValueOfBetween, String endValueOfBetween)
    {
        this.startValueOfBetween = startValueOfBetween;
        this.endValueOfBetween = endValueOfBetween;
    }

    public String getValue()
    {
        // BETWEEN: start and end values joined by ';'
        if (operator == 58)
        {
            StringBuilder builder = new StringBuilder();

            // A missing end keeps the separator: start "10" with end null gives "10;", and both
            // null give ";".
            builder.append (startValueOfBetween == null ? "" : startValueOfBetween).append (";");
            builder.append (endValueOfBetween == null ? "" : endValueOfBetween);
            return builder.toString();
        }

        return value;
    }

    public int getOperator()
    {
        return operator;
    }

    public void setOperator(int operator)
    {
        this.operator = operator;
    }

    /*
     * Default search operator for a column, chosen by its search field type.
     */
    public static int getDefaultSearchOperator(ZCColumn column)
    {
        // A null column or a null search field type throws NullPointerException, because equals is
        // called on the field type.
        ZCFieldType fieldType = column.getSearchFieldType();

        // The numeric and date check runs first, so these types get 18 before any later branch is
        // tried.
        if (fieldType.equals(ZCFieldType.DATE)
                || fieldType.equals(ZCFieldType.NUMBER)
                || fieldType.equals(ZCFieldType.PERCENTAGE)
                || fieldType.equals(ZCFieldType.DATE_TIME)
                || fieldType.equals(ZCFieldType.DECIMAL)
                || fieldType.equals(ZCFieldType.CURRENCY)
                || fieldType.equals(ZCFieldType.AUTO_NUMBER))
        {
            return 18;
        }
        // return Operator for Decision CheckBox
        if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
            return 49;
        }

        if (ZCFieldType.isMediaField(fieldType)) {
            return 29;
        }

        // An address column gets 29 only for the two coordinate display formats; any other format
        // falls through to 26. Comparing from the string literal means a null display format does
        // not throw.
        if(ZCFieldType.ADDRESS.equals(fieldType)) {
            if("SHOW_AS_DECIMAL_COORDINATES".equals(column.getDisplayFormat()) || "SHOW_AS_DMS_COORDINATES".equals(column.getDisplayFormat())) {
                return 29;
            }
        }
        return 26;
    }

    /**
     * Uses the same checkbox and media branches as getDefaultSearchOperator, but every other type
     * gets 18 instead of 26. There are no numeric or address branches.
     */
    public static int getDefaultSearchOperatorForQueryString(
            ZCFieldType fieldType)
    {
        // return Operator for Decision CheckBox
        if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX))
        {
            return 49;
        }
        if (ZCFieldType.isMediaField(fieldType))
        {
            return 29;
        }
        return 18;
    }

    /**
     * Returns true for 29 through 57 and 59 through 63, and false for 58, the pair operator used
     * by getValue. For every operator, the result is the exact negation of
     * isSearchValueBasedCondition.
     */
    public static Boolean isDateFieldWithoutValues(int operator)
    {
        Boolean result = false;
        switch (operator)
        {
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
            result = true;
        }
        return result;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Unlike the list constructor, this keeps the caller's list itself, so later changes by either
     * side are shared.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Sets the operands to "" rather than null. After a reset, getValue returns "" for a
     * single-value operator and ";" when the operator is 58.
     */
    public void resetCondition(int operator)
    {
        value = "";
        startValueOfBetween = "";
        endValueOfBetween = "";
        values.clear();
        otherChoiceValues.clear();
    }
    /**
     * The order of checks matters because 18, 19, 26 and 27 also pass isSearchValueBasedCondition;
     * checking that first would give them 1201 instead of 1200. Examples: 26 gives 1200, 58 gives
     * 1201, 29 gives 1202, and an unlisted code such as 100 gives 1201.
     */
    public static int getOperatorType(int operator) {
        int operatorType = 0;
        if (isMultipleValueSupportedOperator(operator)) {
            operatorType = 1200;
        } else if (isSearchValueBasedCondition(operator)) {
            operatorType = 1201;
        } else {
            operatorType = 1202;
        }
        return operatorType;
    }
    public String getStartValueForBetweenOperator() {
        return startValueOfBetween;
    }

    public String getEndValueForBetween() {
        return endValueOfBetween;
    }
    /**
     * Returns true for 31 through 48, 51 through 57, 59 through 71, and 76; every other code gives
     * false.
     */
    public static boolean isDateRelatedCondition(int operator) {
        boolean isDateConditon = false;
        if (operator == 32 || operator == 31 || operator == 33 || operator == 34 || operator == 35 || operator == 36 ||
                operator == 37 || operator == 38 || operator == 39 || operator == 40 || operator == 41 || operator == 42 ||
                operator == 43 || operator == 59 || operator == 60 || operator == 61 || operator == 62 || operator == 63 ||
                operator == 45 || operator == 44 || operator == 46 || operator == 47 || operator == 48 || operator == 52 ||
                operator == 51 || operator == 53 || operator == 56 || operator == 57 || operator == 76 || operator == 55 ||
                operator == 70 || operator == 71 || operator == 68 || operator == 64 || operator == 65 || operator == 69 ||
                operator == 66 || operator == 67 || operator == 54) {
            isDateConditon = true;
        }
        return isDateConditon;
    }
    public static boolean isMultipleValueSupportedOperator(int operator) {
        boolean isMultipleValueConditionSupported = false;
        if ((operator == 26) || (operator == 27) || (operator == 18) || (operator == 19)) {
            isMultipleValueConditionSupported = true;
        }
        return isMultipleValueConditionSupported;
    }

    /**
     * Returns true for 64 through 78 except 72.
     */
    public static boolean isNvalueBasedCondition(int operator) {
        boolean isNvalueConditionSupported = false;
        if (operator == 64 || operator == 68 || operator == 75 || operator == 66 ||
                operator == 73 || operator == 70 || operator == 76 || operator == 65 ||
                operator == 69 || operator == 77 || operator == 67 || operator == 74 || operator == 71 ||
                operator == 78) {
            isNvalueConditionSupported = true;
        }
        return isNvalueConditionSupported;
    }

    /**
     * Starts from true, so any operator not listed, including unknown codes, counts as taking a
     * search value.
     */
    public static boolean isSearchValueBasedCondition(int operator) {
        boolean isSearchValueBasedCondition = true;
        if(operator == 29 || operator == 30 || operator == 32 || operator == 31 || operator == 33 || operator == 34 || operator == 35 || operator == 36 || operator == 37 || operator == 38 || operator == 39 || operator == 40 || operator == 41 || operator == 42 || operator == 43 || operator == 59 || operator == 60 || operator == 61 || operator == 62 || operator == 63 || operator == 45 || operator == 44 || operator == 46 || operator == 47 || operator == 48 || operator == 52 || operator == 53 || operator == 51 || operator == 56 || operator == 57 || operator == 55 || operator == 54 || operator == 49 || operator == 50) {
            isSearchValueBasedCondition  = false;
        }
        return isSearchValueBasedCondition;
    }
}
