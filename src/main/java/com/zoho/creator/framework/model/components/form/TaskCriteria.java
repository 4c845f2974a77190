package com.zoho.creator.framework.model.components.form;

import android.text.Html;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskCriteria {

    private String condition;
    private List<String> conditionFieldsLinkName;
    private char[] parsedString;
    private char[] expressionString;
    private int parsedStringLength;
    private int numberOfFieldsChecked;
    private boolean shouldExecuteOppsTask;
    private boolean isAllRecordsTask;
    private HashMap<String, String> setValuesHashMap;
    private String openUrlValue;
    private String successMessageValue;

    private HashMap<String, List<ZCRuleCondition>> conditionDictionary;

    private Stack<Character> operatorStack = new Stack<>();
    private Stack<Character> operandStack = new Stack<>();
    private final String patternForParseConditionString = "([\\w.]+?)( |.)(is|in|==|!=|<|<=|>|>=|startsWith|endsWith|contains)( |)(\\(\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"\\)|\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"|[0-9]*[.][0-9]*|[\\d]+|true|false|null|not null|yesterday|today|tomorrow|last [\\d]+ days|next [\\d]+ days|ago [\\d]+ days)";
    String parseConditionPattern = "([\\w.]+?)( |.)(is|in|==|!=|<|<=|>|>=|startsWith|endsWith|contains)( |)(\\(\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"\\)|\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"|[0-9]*[.][0-9]*|[\\d]+|true|false|null|not null|yesterday|today|tomorrow|last [\\d]+ days|next [\\d]+ days|ago [\\d]+ days)";
    private final String patterForGetN = "(last|next|ago) ([\\d]+) (days|weeks|months|years)";
    private final String patternForGetStringBetweenQuotes = "(\"(.*)\")";
    private int executeOn;

    public TaskCriteria(String condition,
                        List<String> conditionFieldsLinkName) {
        this.condition = "";
        this.conditionFieldsLinkName = new ArrayList<>();
        this.parsedStringLength = 0;
        this.numberOfFieldsChecked = 0;
        this.shouldExecuteOppsTask = false;
        this.isAllRecordsTask = false;
        this.openUrlValue = "";
        this.successMessageValue = "";
        this.setValuesHashMap = new HashMap<>();
        conditionDictionary = new HashMap<>();
        this.condition = condition;
        this.conditionFieldsLinkName = conditionFieldsLinkName;
    }

    public TaskCriteria(String condition,
                        List<String> conditionFieldsLinkName,
                        int executeOn) {
        this.condition = "";
        this.conditionFieldsLinkName = new ArrayList<>();
        this.parsedStringLength = 0;
        this.numberOfFieldsChecked = 0;
        this.shouldExecuteOppsTask = false;
        this.isAllRecordsTask = false;
        this.openUrlValue = "";
        this.successMessageValue = "";
        this.setValuesHashMap = new HashMap<>();
        conditionDictionary = new HashMap<>();
        this.condition = condition;
        this.conditionFieldsLinkName = conditionFieldsLinkName;
        this.executeOn = executeOn;
        this.parseConditionString();
    }

    @Override
    public String toString() {
        return condition;
    }

    public boolean executeRule(HashMap<String, ZCRecordValue> rowMap, String dateFormat) {

        return evaluateCondition(condition, rowMap, dateFormat);
    }

    // Method to evaluate the condition
    private boolean evaluateCondition(String condition, HashMap<String, ZCRecordValue> rowMap, String dateFormat) {
        boolean result = false;
        try {
            Pattern conditionPattern = Pattern.compile(parseConditionPattern);
            Matcher conditionMatcher = conditionPattern.matcher(condition);
            result = false;
            while (conditionMatcher.find()) {

                String fieldKey = conditionMatcher.group(1);
                String operatorString = conditionMatcher.group(3);
                String value = conditionMatcher.group(5);

                if (value.startsWith("(") || value.startsWith("\"")) {
                    Pattern stringBetweenQuotesPattern = Pattern.compile(patternForGetStringBetweenQuotes);
                    Matcher stringBetweenQuotesMatcher = stringBetweenQuotesPattern.matcher(value);
                    if (stringBetweenQuotesMatcher.find()) {
                        value = stringBetweenQuotesMatcher.group(2);
                    }
                }

                int operator = getOperatorFromString(operatorString);
                if (operatorString.equals("is") && conditionMatcher.group(5).equals("null")) {
                    operator = 29;
                } else if (operatorString.equals("is") && conditionMatcher.group(5).equals("not null")) {
                    operator = 30;
                }
                ZCRuleCondition ruleCondition = new ZCRuleCondition(value, operator);

                ZCRecordValue zcRecordValue = rowMap.get(fieldKey);
                if (zcRecordValue != null) {
                    result = searchWithCondition(ruleCondition, zcRecordValue, dateFormat);
                } else {
                    result = false;
                }
                condition = condition.replace(conditionMatcher.group(), result ? "1" : "0");
            }
            result = evaluateSimplifiedExpression(condition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private int getOperatorFromString(String operator) {
        if (operator.equals("==")) {
            return 18;
        } else if (operator.equals("!=")) {
            return 19;
        } else if (operator.equals("<")) {
            return 20;
        } else if (operator.equals(">")) {
            return 21;
        } else if (operator.equals("<=")) {
            return 22;
        } else if (operator.equals(">=")) {
            return 23;
        } else if (operator.equals("is")) {
            return 18;
        } else if (operator.equals("in")) {
            return 72;
        } else if (operator.equals("contains")) {
            return 26;
        } else if (operator.equals("startsWith")) {
            return 24;
        } else if (operator.equals("endsWith")) {
            return 25;
        } else if (operator.equals("is null")) {
            return 29;
        }
        return -1;
    }

    // Method to evaluate the simplified expression containing only boolean values and logical operators
    private static boolean evaluateSimplifiedExpression(String expression) {
        char[] tokens = expression.toCharArray();
        Stack<Boolean> values = new Stack<>();
        Stack<Character> operators = new Stack<>();

        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i] == ' ')
                continue;
            if (tokens[i] == '1') {
                values.push(true);
            } else if (tokens[i] == '0') {
                values.push(false);
            } else if (tokens[i] == '(' || tokens[i] == '!') {
                operators.push(tokens[i]);
            } else if (tokens[i] == ')') {
                while (operators.peek() != '(') {
                    char op = operators.peek();
                    if (op == '!') {
                        values.push(!values.pop());
                    } else {
                        values.push(applyOp(op, values.pop(), values.pop()));
                    }
                    operators.pop();
                }
                operators.pop();
            } else if (tokens[i] == '&' || tokens[i] == '|') {
                while (!operators.empty() && hasPrecedence(tokens[i], operators.peek())) {
                    char op = operators.pop();
                    if (op == '!') {
                        values.push(!values.pop());
                    } else {
                        values.push(applyOp(op, values.pop(), values.pop()));
                    }
                }
                operators.push(tokens[i]);
                i++; // Skip the second character of the && or ||
            }
        }

        while (!operators.empty()) {
            char op = operators.pop();
            if (op == '!') {
                values.push(!values.pop());
            } else {
                values.push(applyOp(op, values.pop(), values.pop()));
            }
        }

        return values.pop();
    }

    private boolean isOperator(char c) {
        return (c == '!' || c == '.' || c == '=' || c == '<' || c == '>');
    }

    private boolean checkConditionString(String conditionString) {
        if ((conditionString.length() >= 9 && conditionString.substring(0, 9).equals("contains(")) ||
                (conditionString.length() >= 11 && conditionString.substring(0, 11).equals("startsWith(")) ||
                (conditionString.length() >= 9 && conditionString.substring(0, 9).equals("endsWith("))) {
            return true;
        }
        return false;
    }

    private static boolean applyOp(char op, boolean b, boolean a) {
        if (op == '&') {
            return a && b;
        } else if (op == '|') {
            return a || b;
        } else {
            return false;
        }
    }

    private static boolean hasPrecedence(char op1, char op2) {
        return op2 != '(' && op2 != ')'; // Operators have the same precedence
    }

    private boolean isLogicalOperator(char currentCharacter, char nextCharacter) {
        return (currentCharacter == '!' && nextCharacter != '=') ||
                (currentCharacter == '&' && nextCharacter == '&') ||
                (currentCharacter == '|' && nextCharacter == '|');
    }

    // Splits the condition into single expressions (registered per field) and a skeleton of brackets and logical operators
    private void parseConditionString() {

        if (this.condition.contains("||") || this.condition.contains("&&")) {
            this.condition = "(" + this.condition + ")";
        }

        int lengthOfConditionString = this.condition.length();
        this.parsedString = new char[this.condition.length()];
        this.expressionString = new char[this.condition.length()];

        char valueToBeAppended = 0;
        int creatorFieldNameindex = 0;
        int parsedStringIndex = 0;

        boolean isDoubleQuoteFound = false;
        boolean hasCheckedLinkNameBeginning = false;
        int expressionIndex = 0;
        for (int index = 0; index < lengthOfConditionString; index++) {

            valueToBeAppended = this.condition.charAt(index);

            if (valueToBeAppended == ' ' && !isDoubleQuoteFound) {
                continue;
            }

            if (valueToBeAppended == '(' && !hasCheckedLinkNameBeginning && !isDoubleQuoteFound) {
                this.parsedString[parsedStringIndex] = valueToBeAppended;
                parsedStringIndex += 1;
                continue;
            }

            char nextCharacter = 0;
            if (index + 1 != lengthOfConditionString) {
                nextCharacter = this.condition.charAt(index + 1);
            }
            if ((valueToBeAppended == ')' || isLogicalOperator(valueToBeAppended, nextCharacter)) && !isDoubleQuoteFound) {
                if (hasCheckedLinkNameBeginning) {
                    this.expressionString[expressionIndex] = valueToBeAppended;
                    expressionIndex += 1;
                    hasCheckedLinkNameBeginning = false;
                    continue;
                }
                if (parsedStringIndex != 0 && valueToBeAppended == ')') {
                    if (this.parsedString[parsedStringIndex - 1] == '(') {
                        StringBuilder sb = new StringBuilder();
                        String parsedString1 = new String(this.parsedString);
                        sb.append(parsedString1);
                        sb.deleteCharAt(parsedStringIndex - 1);
                        this.parsedString = sb.toString().toCharArray();
                        parsedStringIndex -= 1;
                        continue;
                    }
                }
                if (expressionIndex != 0) {
                    String expression = new String(this.expressionString);
                    parseExpressionString(expression, this.conditionFieldsLinkName.get(creatorFieldNameindex), parsedStringIndex);
                    creatorFieldNameindex += 1;

                    this.parsedString[parsedStringIndex] = ' ';
                    parsedStringIndex += 1;

                    for (int i = 0; i < expressionIndex; i++) {
                        this.expressionString[i] = '\u0000';
                    }
                    expressionIndex = 0;
                }

                this.parsedString[parsedStringIndex] = valueToBeAppended;
                parsedStringIndex += 1;
                if (valueToBeAppended == '&' || valueToBeAppended == '|') {

                    index += 1;
                }
                continue;
            }

            if ((valueToBeAppended == '.') && (nextCharacter == 'c' || nextCharacter == 's' || nextCharacter == 'e') && (checkConditionString(this.condition.substring(index + 1))) && !isDoubleQuoteFound) {
                hasCheckedLinkNameBeginning = true;
            } else if (valueToBeAppended == '"') {
                isDoubleQuoteFound = !isDoubleQuoteFound;
            } else if (valueToBeAppended == '\\') {
                if (nextCharacter == '"') {
                    valueToBeAppended = '\"';
                    index += 1;
                } else if (nextCharacter == '\\') {
                    valueToBeAppended = '\\';
                    index += 1;
                } else if (nextCharacter == 'n') {
                    valueToBeAppended = '\n';
                    index += 1;
                } else if (nextCharacter == 't') {
                    valueToBeAppended = '\t';
                    index += 1;
                } else {
                    index += 1;
                }
            }
            this.expressionString[expressionIndex] = valueToBeAppended;
            expressionIndex += 1;
        }

        if (this.conditionFieldsLinkName.size() == 1) {
                String expression = new String(this.expressionString);
                parseExpressionString(expression, this.conditionFieldsLinkName.get(creatorFieldNameindex), parsedStringIndex);
                this.parsedString[parsedStringIndex] = ' ';
                parsedStringIndex += 1;
        }

        this.parsedStringLength = parsedStringIndex;
    }

    private void parseExpressionString(String expression, String fieldName, int parsedStringIndex) {

        expression = expression.replaceAll("[\\x00-\\x1F]", "");

        int lengthOfExpressionString = expression.length();
        String linkName = fieldName;
        if (fieldName.contains(".")) {
            String[] field = fieldName.split("\\.");
            linkName = field[0];
        }

        boolean isSubFormFieldExpression = false;
        if (expression.endsWith("isnull")) {
            updateCondtionDictionaryWithKey(linkName, "", 29, parsedStringIndex);
            isSubFormFieldExpression = true;
        } else if (expression.endsWith("isnotnull")) {
            updateCondtionDictionaryWithKey(linkName, "", 30, parsedStringIndex);
            isSubFormFieldExpression = true;
        }

        boolean hasFoundOperator = true;

        if (isSubFormFieldExpression) {
            return;
        }
        for (int charIndex = 0; charIndex < lengthOfExpressionString; charIndex++) {

            char currentChar = expression.charAt(charIndex);


            if (isOperator(currentChar)) {

                int operator = determineWhichConditionOperatorUsingFirstCharacter(currentChar, expression.charAt(charIndex + 1), expression.substring(charIndex + 1));
                if (operator != 0) {
                    int charIndexOfSubExpression = 0;
                    int lastIndexOfSubExpression = 0;
                    if (expression.indexOf("\"") != -1) {
                        charIndexOfSubExpression = expression.indexOf("\"") + 1;
                        lastIndexOfSubExpression = expression.lastIndexOf("\"");
                    } else if (expression.indexOf("'") != -1) {
                        charIndexOfSubExpression = expression.indexOf("'") + 1;
                        lastIndexOfSubExpression = expression.lastIndexOf("'");
                    } else {
                        if (operator == 20 || operator == 21) {
                            charIndexOfSubExpression = charIndex + 1;
                        } else {
                            charIndexOfSubExpression = charIndex + 2;
                        }
                        lastIndexOfSubExpression = expression.length();
                    }
                    expression = expression.substring(charIndexOfSubExpression, lastIndexOfSubExpression);
                    if (expression.equals("zoho.loginuserid")) {
                        ZOHOUser zohoUser = null;
                        try {
                            zohoUser = ZOHOCreator.getZohoUser(false);
                        } catch (ZCException e) {
                            e.printStackTrace();
                        }
                        if (zohoUser != null) {
                            expression = (String) zohoUser.getEmailAddresses().get(0);
                        }
                    }
                    updateCondtionDictionaryWithKey(linkName, expression, operator, parsedStringIndex);
                    hasFoundOperator = false;
                    break;
                }
                hasFoundOperator = false;
            }
        }

        if (hasFoundOperator) {
            updateCondtionDictionaryWithKey(linkName, "true", 18, parsedStringIndex);
        }
    }

    public Boolean executeRule(ZCRecordValue zcRecordValue, String dateFormat) {

        zcRecordValue.getField();
        setFieldValueAndEvaluate(zcRecordValue, dateFormat);
        if (numberOfFieldsChecked >= this.conditionFieldsLinkName.size()) {
            try {
                return evaluateExpressionInParseString();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (shouldExecuteOppsTask) {

        }
        Boolean returnValue = false;
        return returnValue;
    }

    private void setFieldValueAndEvaluate(ZCRecordValue zcRecordValue, String dateFormat) {

        ZCField field = zcRecordValue.getField();
        List<ZCRuleCondition> createorConditionsList = conditionDictionary.get(field.getFieldName());

        if (createorConditionsList != null) {
            for (int index = 0; index < createorConditionsList.size(); index++) {
                ZCRuleCondition ruleCondition = createorConditionsList.get(index);
                if (!isHasValidValue(zcRecordValue)) {
                    if (ruleCondition.isChecked) {
                        numberOfFieldsChecked -= 1;
                        ruleCondition.isChecked = false;
                    }
                    shouldExecuteOppsTask = true;
                    continue;
                }
                ruleCondition.result = searchWithCondition(ruleCondition, zcRecordValue, dateFormat);
                parsedString[ruleCondition.indexInParseString] = Integer.toString(ruleCondition.result ? 1 : 0).charAt(0);
                if (!ruleCondition.isChecked) {
                    ruleCondition.isChecked = true;
                    numberOfFieldsChecked += 1;
                }
            }
        }
    }

    private boolean searchWithCondition(ZCRuleCondition ruleCondition, ZCRecordValue zcRecordValue, String dateFormat) {

        ZCField field = zcRecordValue.getField();
        String ZCConditionValue = ruleCondition.getValue();

        if (ZCFieldType.isNumberField(field.getType()) || field.getType() == ZCFieldType.AUTO_NUMBER || (field.getType() == ZCFieldType.FORMULA
                && (ruleCondition.getOperator() == 21 || ruleCondition.getOperator() == 23 || ruleCondition.getOperator() == 22 || ruleCondition.getOperator() == 20))) {
            if (ZCConditionValue.equalsIgnoreCase("null")) {
                ruleCondition.setOperator(29);
            } else if (ZCConditionValue.equalsIgnoreCase("not null")) {
                ruleCondition.setOperator(30);
            }
        }
        if (!ZCFieldType.isChoiceField(field.getType()) && !ZCFieldType.isCompositeField(field.getType())
                && !zcRecordValue.getValue().equals("")
                && (ZCFieldType.isNumberField(field.getType()) || field.getType() == ZCFieldType.AUTO_NUMBER
                || (field.getType() == ZCFieldType.FORMULA && (ruleCondition.getOperator() == 21 || ruleCondition.getOperator() == 23 || ruleCondition.getOperator() == 22 || ruleCondition.getOperator() == 20)))) {

            if (field.isHidden() || field.isDisabled()) {
                return false;
            } else if (ruleCondition.getOperator() == 18 || ruleCondition.getOperator() == 72) {
                if (Double.parseDouble(zcRecordValue.getValue()) == Double.parseDouble(ZCConditionValue)) {
                    return true;
                }
                return false;
            } else if (ruleCondition.getOperator() == 19) {
                if (Double.parseDouble(zcRecordValue.getValue()) != Double.parseDouble(ZCConditionValue)) {
                    return true;
                }
                return false;
            } else if (ruleCondition.getOperator() == 20) {
                if (Double.parseDouble(zcRecordValue.getValue()) < Double.parseDouble(ZCConditionValue)) {
                    return true;

                } else {
                    return false;
                }
            } else if (ruleCondition.getOperator() == 21) {
                if (Double.parseDouble(zcRecordValue.getValue()) > Double.parseDouble(ZCConditionValue)) {
                    return true;
                } else {
                    return false;
                }
            } else if (ruleCondition.getOperator() == 22) {
                if (Double.parseDouble(zcRecordValue.getValue()) <= Double.parseDouble(ZCConditionValue)) {
                    return true;
                } else {
                    return false;
                }

            } else if (ruleCondition.getOperator() == 23) {
                if (Double.parseDouble(zcRecordValue.getValue()) >= Double.parseDouble(ZCConditionValue)) {
                    return true;
                } else {
                    return false;
                }

            } else if (ruleCondition.getOperator() == 29) {
                if (zcRecordValue.getValue().length() == 0) {
                    return true;
                }
                return false;

            } else if (ruleCondition.getOperator() == 30) {
                if (zcRecordValue.getValue().length() != 0) {
                    return true;
                }
                return false;
            }
        } else if (field.getType() == ZCFieldType.DECISION_CHECK_BOX) {
            if (field.isHidden() || field.isDisabled()) {
                return false;
            }
            String DecisionBoxValue;
            if (ZCConditionValue.contains("true")) {
                DecisionBoxValue = "true";
            } else {
                DecisionBoxValue = "false";
            }
            if (ruleCondition.getOperator() == 18 || ruleCondition.getOperator() == 72) {
                return zcRecordValue.getValue().equalsIgnoreCase(DecisionBoxValue);
            } else {
                return false;
            }

        } else if (field.getType() == ZCFieldType.DATE || field.getType() == ZCFieldType.DATE_TIME) {
            if (field.isHidden() || field.isDisabled()) {
                return false;
            }


            //Date Diff From today
            Date todayDateForDiff = null;
            Date fieldValueDate = null;
            Date conditionValueDate = null;

            if (dateFormat == null) {
                dateFormat = field.getBaseForm().getDateFormat();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            String todayDate = simpleDateFormat.format(new Date());

            try {
                fieldValueDate = simpleDateFormat.parse(zcRecordValue.getValue());
                conditionValueDate = simpleDateFormat.parse(ZCConditionValue);
                todayDateForDiff = simpleDateFormat.parse(todayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendarForDate = new GregorianCalendar();
            Calendar savedCalendarForMonth = new GregorianCalendar();
            if (todayDateForDiff != null) {
                savedCalendarForMonth.setTime(todayDateForDiff);
            }
            if (fieldValueDate != null) {
                savedCalendarForMonth.setTime(fieldValueDate);
            }


            int diffInDays = 0;
            int monthDiff = 0;
            int yearDiff = 0;
            int weekDiff = 0;
            if (fieldValueDate != null && todayDateForDiff != null) {
                diffInDays = (int) Math.abs(getDateDiff(fieldValueDate, todayDateForDiff, TimeUnit.DAYS));
                weekDiff = (int) (Math.abs(getDateDiff(fieldValueDate, todayDateForDiff, TimeUnit.DAYS)) / 7);
                yearDiff = savedCalendarForMonth.get(Calendar.YEAR) - calendarForDate.get(Calendar.YEAR);
                monthDiff = (yearDiff * 12) + savedCalendarForMonth.get(Calendar.MONTH) - calendarForDate.get(Calendar.MONTH);
            }

            if (ruleCondition.getOperator() == 18 || ruleCondition.getOperator() == 72) {
                if (fieldValueDate != null && conditionValueDate != null && fieldValueDate.compareTo(conditionValueDate) == 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (ruleCondition.getOperator() == 19) {
                if (fieldValueDate == null || conditionValueDate == null || fieldValueDate.compareTo(conditionValueDate) != 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (ruleCondition.getOperator() == 20) {
                if (fieldValueDate != null && conditionValueDate != null && fieldValueDate.compareTo(conditionValueDate) < 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (ruleCondition.getOperator() == 21) {
                if (fieldValueDate != null && conditionValueDate != null && fieldValueDate.compareTo(conditionValueDate) > 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (ruleCondition.getOperator() == 29) {
                if (zcRecordValue.getValue().length() == 0) {
                    return true;
                } else {
                    return false;

                }
            } else if (ruleCondition.getOperator() == 30) {
                if (zcRecordValue.getValue().length() != 0) {
                    return true;
                } else {
                    return false;

                }

            } else if (fieldValueDate != null) {

                switch (ruleCondition.getOperator()) {
                    case 31:
                        if (diffInDays == 1) {
                            return true;
                        }
                        break;
                    case 32:
                        if (diffInDays == 0) {
                            return true;
                        }
                        break;
                    case 33:
                        if (diffInDays == 1) {
                            return true;
                        }
                        break;
                    case 34:
                        if (diffInDays <= 7 && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 35:
                        if (diffInDays <= 30 && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 36:
                        if (diffInDays <= 60 && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 37:
                        if (diffInDays <= 90 && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 38:
                        if (diffInDays <= 120 && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 39:
                        if (diffInDays >= 7 && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 40:
                        if (diffInDays >= 30 && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 41:
                        if (diffInDays >= 60 && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 42:
                        if (diffInDays >= 90 && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 43:
                        if (diffInDays >= 120 && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 44:
                        if (monthDiff == 1) {
                            return true;
                        }
                        break;
                    case 45:
                        if (monthDiff == 0) {
                            return true;
                        }
                        break;
                    case 46:
                        if (monthDiff == 1) {
                            return true;
                        }
                        break;
                    case 47:
                        if (monthDiff == 1 || monthDiff == 0) {
                            return true;
                        }
                        break;
                    case 48:
                        if (monthDiff == 1 || monthDiff == 0) {
                            return true;
                        }
                        break;
                    case 51:
                        if (yearDiff == 1) {
                            return true;
                        }
                        break;
                    case 52:
                        if (yearDiff == 0) {
                            return true;
                        }
                        break;
                    case 53:
                        if (yearDiff == 1) {
                            return true;
                        }
                        break;
                    case 54:
                        if (yearDiff <= 2 && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 55:
                        if (yearDiff <= 2 && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 56:
                        if (yearDiff == 1 || yearDiff == 0) {
                            return true;
                        }
                        break;
                    case 57:
                        if (yearDiff == 1 || yearDiff == 0) {
                            return true;
                        }
                        break;
                    case 59:
                        if (weekDiff == 0) {
                            return true;
                        }
                        break;
                    case 60:
                        if (weekDiff == 1) {
                            return true;
                        }
                        break;
                    case 61:
                        if (weekDiff == 1) {
                            return true;
                        }
                        break;
                    case 62:
                        if (weekDiff == 1 || weekDiff == 0) {
                            return true;
                        }
                        break;
                    case 63:
                        if (weekDiff == 1 || weekDiff == 0) {
                            return true;
                        }
                        break;
                    case 64:
                        if (Integer.parseInt(ZCConditionValue) >= diffInDays && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 65:
                        if (Integer.parseInt(ZCConditionValue) <= diffInDays && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 68:
                        if (Integer.parseInt(ZCConditionValue) >= monthDiff && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 69:
                        if (Integer.parseInt(ZCConditionValue) <= monthDiff && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 70:
                        if (Integer.parseInt(ZCConditionValue) >= yearDiff && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 71:
                        if (Integer.parseInt(ZCConditionValue) <= yearDiff && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 73:
                        if (Integer.parseInt(ZCConditionValue) >= weekDiff && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 74:
                        if (Integer.parseInt(ZCConditionValue) <= weekDiff && diffInDays < 0) {
                            return true;
                        }
                        break;
                    case 75:
                        if (Integer.parseInt(ZCConditionValue) >= monthDiff && diffInDays > 0) {
                            return true;
                        }
                        break;
                    case 77:
                        if (Integer.parseInt(ZCConditionValue) <= monthDiff && diffInDays < 0) {
                            return true;
                        }
                        break;
                    default:
                        return false;
                }
                return false;
            }
        } else {
            List<String> zcChoiceValues = new ArrayList<>();
            String zcFieldValue = null;
            String valueOfMultiChoice;
            if (ZCFieldType.isChoiceField(field.getType())) {
                if (field.isHidden() || field.isDisabled()) {
                    zcChoiceValues.clear();
                    zcFieldValue = "";
                } else if (!ZCFieldType.isMultiChoiceField(field.getType())) {

                    if (zcRecordValue.getChoiceValue() != null) {
                        if (field.isLookup()) {
                            zcFieldValue = Html.fromHtml(zcRecordValue.getChoiceValue().getKey()).toString();
                        } else {
                            zcFieldValue = zcRecordValue.getChoiceValue().getValue();
                        }
                    } else {
                        zcFieldValue = "";
                    }

                } else {
                    List<ZCChoice> choiceValues = zcRecordValue.getChoiceValues();
                    for (int index = 0; index < choiceValues.size(); index++) {
                        ZCChoice choice = choiceValues.get(index);
                        if (field.isLookup()) {
                            zcChoiceValues.add(Html.fromHtml(choice.getKey()).toString());
                        } else {
                            zcChoiceValues.add(choice.getValue());
                        }
                    }
                }
            } else if (field.isHidden() || field.isDisabled()) {
                zcFieldValue = "";
            } else if (field.getType().equals(ZCFieldType.NAME)) {
                if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getPrefixLabelName())) {
                    zcFieldValue = zcRecordValue.getPrefixValue();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getFirstNameLabelName())) {
                    zcFieldValue = zcRecordValue.getFirstNameValue();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getLastNameLabelName())) {
                    zcFieldValue = zcRecordValue.getLastNameValue();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getSuffixLabelName())) {
                    zcFieldValue = zcRecordValue.getSuffixValue();
                }
            } else if (field.getType().equals(ZCFieldType.ADDRESS)) {
                if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getAddressLine1LabelName())) {
                    zcFieldValue = zcRecordValue.getAddressLine1Value();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getAddressLine2LabelName())) {
                    zcFieldValue = zcRecordValue.getAddressLine2Value();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getDistrictCityLabelName())) {
                    zcFieldValue = zcRecordValue.getDistrictCityValue();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getStateProvinceLabelName())) {
                    zcFieldValue = zcRecordValue.getStateProvinceValue();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getPostalCodeLabelName())) {
                    zcFieldValue = zcRecordValue.getPostalCodeValue();
                } else if (field.getFieldRule().getConditionFieldsSubFieldLinkName().equals(field.getCountryLabelName())) {
                    zcFieldValue = zcRecordValue.getCountryValue();
                }
            } else {
                zcFieldValue = zcRecordValue.getValue();
            }

            if (ZCFieldType.isMultiChoiceField(field.getType())) {
                if (ruleCondition.getOperator() == 18) {
                    boolean isValueEqual = false;
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        valueOfMultiChoice = zcChoiceValues.get(index);
                        isValueEqual = valueOfMultiChoice.equalsIgnoreCase(ZCConditionValue);
                        if (!isValueEqual) {
                            return isValueEqual;
                        }
                    }
                    return isValueEqual;
                } else if (ruleCondition.getOperator() == 19) {
                    boolean isValueEqual = false;
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        valueOfMultiChoice = zcChoiceValues.get(index);
                        isValueEqual = !valueOfMultiChoice.equalsIgnoreCase(ZCConditionValue);
                        if (!isValueEqual) {
                            return isValueEqual;
                        }
                    }
                    return isValueEqual;
                } else if (ruleCondition.getOperator() == 29) {
                    if (zcChoiceValues.size() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (ruleCondition.getOperator() == 30) {
                    if (zcChoiceValues.size() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (ruleCondition.getOperator() == 24) {
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        valueOfMultiChoice = zcChoiceValues.get(index);
                        boolean isValueEqual = valueOfMultiChoice.startsWith(ZCConditionValue);
                        if (isValueEqual) {
                            return isValueEqual;
                        }
                    }
                    return false;
                } else if (ruleCondition.getOperator() == 25) {
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        valueOfMultiChoice = zcChoiceValues.get(index);
                        boolean isValueEqual = valueOfMultiChoice.endsWith(ZCConditionValue);
                        if (isValueEqual) {
                            return isValueEqual;
                        }
                    }
                    return false;
                } else if (ruleCondition.getOperator() == 26) {
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        valueOfMultiChoice = zcChoiceValues.get(index);
                        boolean isValueEqual = valueOfMultiChoice.toLowerCase().contains(ZCConditionValue.toLowerCase());
                        if (isValueEqual) {
                            return isValueEqual;
                        }
                    }
                    return false;
                } else if (ruleCondition.getOperator() == 27) {
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        valueOfMultiChoice = zcChoiceValues.get(index);
                        boolean isValueEqual = !valueOfMultiChoice.toLowerCase().contains(ZCConditionValue.toLowerCase());
                        if (isValueEqual) {
                            return isValueEqual;
                        }
                    }
                    return false;
                } else if (ruleCondition.getOperator() == 72) {
                    for (int index = 0; index < zcChoiceValues.size(); index++) {
                        if (zcChoiceValues.get(index).equalsIgnoreCase(ZCConditionValue)) {
                            return true;
                        }
                    }
                    return false;
                }

            } else {
                if (ZCFieldType.isSingleChoiceField(field.getType()) && ZCConditionValue.equals("-Select-")) {
                    ZCConditionValue = "";
                }
                if (ruleCondition.getOperator() == 18 || ruleCondition.getOperator() == 72) {
                    return zcFieldValue.equalsIgnoreCase(ZCConditionValue);
                } else if (ruleCondition.getOperator() == 19) {
                    boolean isValueEqual = zcFieldValue.equalsIgnoreCase(ZCConditionValue);
                    return !isValueEqual;
                } else if (ruleCondition.getOperator() == 29) {
                    if (zcFieldValue.length() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (ruleCondition.getOperator() == 30) {
                    if (zcFieldValue.length() != 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (ruleCondition.getOperator() == 24) {
                    return zcFieldValue.toLowerCase().startsWith(ZCConditionValue.toLowerCase());
                } else if (ruleCondition.getOperator() == 25) {
                    return zcFieldValue.toLowerCase().endsWith(ZCConditionValue.toLowerCase());
                } else if (ruleCondition.getOperator() == 26) {
                    return zcFieldValue.toLowerCase().contains(ZCConditionValue.toLowerCase());
                } else if (ruleCondition.getOperator() == 27) {
                    boolean isValueEqual = zcFieldValue.toLowerCase().contains(ZCConditionValue.toLowerCase());
                    return !isValueEqual;
                }
            }
        }
        return false;
    }

    private boolean evaluateExpressionInParseString() {
        boolean returnValue = false;
        for (int i = 0; i < parsedStringLength; i++) {

            char ch = parsedString[i];

            if (ch == '(') {
                operandStack.push(ch);
            } else if (ch == ')') {

                popUptoOpenBracesWithOperand(operandStack, operatorStack);
                if (operandStack.size() > 1 && operandStack.get(operandStack.size() - 2) == '!') {
                    char groupResult = operandStack.pop();
                    operandStack.pop();
                    operandStack.push(groupResult == '1' ? '0' : '1');
                }
            } else if (ch == '&' || ch == '|' || ch == '!') {

                if (ch == '!') {
                    if (parsedString[i + 1] == '(') {
                        operandStack.push(ch);
                        continue;
                    }
                    operandStack.push(parsedString[i + 1] == '1' ? '0' : '1');
                    i += 1;
                    continue;
                }
                operatorStack.push(ch);
            } else {
                operandStack.push(ch);
            }
        }


        char result = operandStack.pop();
        returnValue = result == '1';
        return returnValue;
    }

    private void popUptoOpenBracesWithOperand(Stack<Character> operandStack, Stack<Character> operatorStack) {

        char operand2 = operandStack.pop();
        char operand1 = operandStack.pop();

        if (operand1 == '(') {
            operandStack.push(operand2);
            return;
        }
        boolean isValue1True = (operand1 == '1');
        boolean isValue2True = (operand2 == '1');

        char operator = operatorStack.pop();
        boolean returnResult = false;
        if (operator == '&' && isValue1True && isValue2True) {
            returnResult = true;
        } else if (operator == '|' && (isValue1True || isValue2True)) {
            returnResult = true;
        }

        if (operandStack.peek() == '(') {
            operandStack.pop();
            operandStack.push(returnResult ? '1' : '0');
        } else {
            operandStack.push(returnResult ? '1' : '0');
            popUptoOpenBracesWithOperand(operandStack, operatorStack);
        }
    }

    private boolean isHasValidValue(ZCRecordValue zcRecordValue) {

        if (ZCFieldType.isChoiceField(zcRecordValue.getField().getType()) || ZCFieldType.isCompositeField(zcRecordValue.getField().getType()) || !zcRecordValue.getValue().equals("")
                || (!(zcRecordValue.getField().getType() == ZCFieldType.NUMBER) && !(zcRecordValue.getField().getType() == ZCFieldType.AUTO_NUMBER) && !(zcRecordValue.getField().getType() == ZCFieldType.PERCENTAGE) && !(zcRecordValue.getField().getType() == ZCFieldType.CURRENCY) && !(zcRecordValue.getField().getType() == ZCFieldType.DECIMAL))) {
            return true;
        }
        return false;
    }

    private static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    private int determineWhichConditionOperatorUsingFirstCharacter(char firstCharacter, char secondCharacter, String conditionString) {
        switch (firstCharacter) {
            case '<':
                if (secondCharacter == '=') {
                    return 22;
                }
                return 20;
            case '>':
                if (secondCharacter == '=') {
                    return 23;
                }
                return 21;
            case '=':
                return 18;
            case '!':
                return 19;
            case '.':
                if (secondCharacter == 'C' || secondCharacter == 'c') {
                    if (conditionString.length() >= 9 && conditionString.substring(0, 9).equals("contains(")) {
                        return 26;
                    }
                } else if (secondCharacter == 'E' || secondCharacter == 'e') {
                    if (conditionString.length() >= 9 && conditionString.substring(0, 9).equals("endsWith(")) {
                        return 25;
                    }
                } else if (secondCharacter == 'S' || secondCharacter == 's') {
                    if (conditionString.length() >= 11 && conditionString.substring(0, 11).equals("startsWith(")) {
                        return 24;
                    }
                }
                break;
        }
        return 0;
    }

    private void updateCondtionDictionaryWithKey(String key, String value, int operator, int parsedStringIndex) {
        List<ZCRuleCondition> conditionList = null;
        ZCRuleCondition ruleCondition = new ZCRuleCondition(value, operator);
        ruleCondition.indexInParseString = parsedStringIndex;
        conditionList = conditionDictionary.get(key);
        if (conditionList == null) {
            conditionList = new ArrayList<>();
        }
        conditionList.add(ruleCondition);
        conditionDictionary.put(key, conditionList);
    }

    public boolean canExecuteNow(ZCForm form) {
        if (executeOn == 1) {
            return form.getFormType() == 1 || form.getFormType() == 2 || form.getFormType() == 5;
        } else if (executeOn == 2) {
            return form.getFormType() == 3;
        } else if (executeOn == 3) {
            return form.getFormType() == 1 || form.getFormType() == 2 || form.getFormType() == 5
                    || form.getFormType() == 3;
        }

        return false;
    }

    public boolean isAllRecordTask() {
        return isAllRecordsTask;
    }

    public void setAllRecordTask(boolean allRecordTask) {
        this.isAllRecordsTask = allRecordTask;
    }

    public HashMap<String, String> getSetValuesHashMap() {
        return setValuesHashMap;
    }

    public void setSetValuesHashMap(HashMap<String, String> setValuesHashMap) {
        this.setValuesHashMap = setValuesHashMap;
    }

    public void setSuccessMessageValue(String successMessageValue) {
        this.successMessageValue = successMessageValue;
    }

    public void setOpenUrlValue(String openUrlValue) {
        this.openUrlValue = openUrlValue;
    }

    public List<String> getConditonFieldLinkName() {
        return conditionFieldsLinkName;
    }
}
