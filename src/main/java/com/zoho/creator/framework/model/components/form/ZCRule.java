/*
 * Keeps the conditional tasks attached to one form field or button and decides, from the values of
 * other fields, whether the target is shown, enabled, given a value, or allowed to add and delete
 * subform entries. Builders fill one TaskCriteria list per action kind, plus the field,
 * parent-field and button lists. evaluateTaskCriterias walks each list against the current ZCForm
 * and folds the outcomes into tri-state Boolean results stored on the rule. It then hands off to
 * applyRuleActionsResult, which turns those stored results into hidden, disabled and value changes
 * on the target. Criteria marked as all-records tasks skip the folding and are applied at once
 * through applyAllRecordsRuleTask. The results, the set-value text, the sub-part label and the
 * conflict flag stay on the object between evaluations, so each run builds on what earlier runs
 * left.
 */
package com.zoho.creator.framework.model.components.form;

import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZCRule {

	/**
	 * Replaced as a whole by setConditionFieldObjects, which also merges its entries into
	 * parentFieldsList.
	 */
	private List<ZCField> conditionFieldsObjects = new ArrayList<ZCField>();

	/**
	 * Grows only through addToTaskFields, which keeps one entry per equal field in first-seen
	 * order.
	 */
	private List<ZCField> taskFields = new ArrayList<ZCField>();
	/**
	 * Union of every condition field list passed to setConditionFieldObjects or
	 * addParentFieldsList, with duplicates dropped.
	 */
	private List<ZCField> parentFieldsList = new ArrayList<ZCField>();
	
	/**
	 * One list per action kind. evaluateTaskCriterias walks each list in insertion order, and that
	 * order matters because an all-records entry ends the walk of its list.
	 */
	private List<TaskCriteria> showTaskCriteriaList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> hideTaskCriteriaList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> disableTaskCriteriaList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> enableTaskCriteriaList = new ArrayList<TaskCriteria>();
	/**
	 * Each entry also carries a map from field name, or from sub-part label for name and address
	 * fields, to the text that should be written.
	 */
	private List<TaskCriteria> setValueCriteriaList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> allRecordsTaskList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> successMessageTaskList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> openUrlTaskList = new ArrayList<TaskCriteria>();
	
	/**
	 * Subform add / delete entry tasks
	 */
	
	private List<TaskCriteria> hideSubformAddTaskCriteriaList = new ArrayList<TaskCriteria>();
	/**
	 * Subform entry lists follow the same rules as the lists above; only the target flag they
	 * drive differs.
	 */
	private List<TaskCriteria> showSubformAddTaskCriteriaList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> showSubformDeleteTaskCriteriaList = new ArrayList<TaskCriteria>();
	private List<TaskCriteria> hideSubformDeleteTaskCriteriaList = new ArrayList<TaskCriteria>();

	/**
	 * Null means no runnable criterion of that kind has decided yet. Evaluation overwrites these
	 * only with non-null outcomes, so a value from an earlier run stays in force until a later run
	 * decides again.
	 */
	private Boolean showTaskResult = null;
	private Boolean hideTaskResult = null;
	private Boolean enableTaskResult = null;
	private Boolean disableTaskResult = null;
	private Boolean setValueTaskResult = null;
	
	/**
	 * Same tri-state meaning as the results above. Their setters accept Boolean, so callers can
	 * put them back to null.
	 */
	private Boolean showSubformAddTaskResult = null;
	private Boolean hideSubformAddTaskResult = null;
	private Boolean showSubformDeleteTaskResult = null;
	private Boolean hideSubformDeleteTaskResult = null;
	
	/**
	 * Written onto a condition field's rule when a criterion names that field as "field.part". It
	 * holds the part after the dot and is overwritten by each such evaluation, never cleared.
	 */
	private String conditionFieldsSubFieldLinkName;
	
	/**
	 * Set to true when two or more set-value criteria produced a value in one evaluation. This
	 * class never sets it back to false, so once raised it stays raised for later runs.
	 */
	private boolean isSatisfiedConditionMoreThanOne = false;
	
	private boolean isContainsSuccessMessageTask = false;
	
	private boolean isContainsOpenUrlTask = false;
	/**
	 * Buttons whose own rules executeRulesForStatelessFormButton evaluates; filled by
	 * addToTaskButtons without duplicates.
	 */
	private List<ZCButton> taskButtons = new ArrayList<ZCButton>();
	
	/**
	 * Label of the name or address sub-part that a set-value writes to. Both case 14 of
	 * applyAllRecordsRuleTask and applyRuleActionsResult read it, so it must be set before either
	 * runs.
	 */
	private String subFieldLinkName;
	
	/**
	 * Starts as an empty string. It changes only when at least one set-value criterion produced a
	 * value in an evaluation; otherwise it keeps its previous text.
	 */
	private String valueForSetValueTask = "";
	
	/**
	 * Appends each field the list does not already contain, using equals. A field repeated inside
	 * the argument is therefore added once. Each contains call scans the list, so the cost grows
	 * with the product of both sizes.
	 */
	public void addToTaskFields(List<ZCField> taskFields)
	{
		for(int i = 0;i<taskFields.size();i++)
		{
			ZCField field = taskFields.get(i);
			if(!this.taskFields.contains(field))
			{
				this.taskFields.add(field);
			}
		}
	}
	
	/**
	 * Returns the list itself, not a copy, so anything a caller adds skips the duplicate check.
	 */
	public List<ZCField> getTaskFields() {
		return taskFields;
	}
	
	/**
	 * A criterion equal to one already stored is skipped, so adding it twice does not make it run
	 * twice. Every add method below follows this same pattern, each on its own list.
	 */
	public void addShowTaskCriteria(TaskCriteria showTaskCriteria)
	{
		if(!this.showTaskCriteriaList.contains(showTaskCriteria))
		{
			this.showTaskCriteriaList.add(showTaskCriteria);
		}
	}
	
	public void addHideTaskCriteria(TaskCriteria hideTaskCriteria)
	{
		if(!this.hideTaskCriteriaList.contains(hideTaskCriteria))
		{
			this.hideTaskCriteriaList.add(hideTaskCriteria);
		}
	}
	
	public void addDisableTaskCriteria(TaskCriteria disableTaskCriteria)
	{
		if(!this.disableTaskCriteriaList.contains(disableTaskCriteria))
		{
			this.disableTaskCriteriaList.add(disableTaskCriteria);
		}
	}
	
	public void addenableTaskCriteria(TaskCriteria enableTaskCriteria)
	{
		if(!this.enableTaskCriteriaList.contains(enableTaskCriteria))
		{
			this.enableTaskCriteriaList.add(enableTaskCriteria);
		}
	}
	
	public void addSetValueCriteria(TaskCriteria setValueCriteria)
	{
		if(!this.setValueCriteriaList.contains(setValueCriteria))
		{
			this.setValueCriteriaList.add(setValueCriteria);
		}
	}
	
	public void addSuccessMessageTaskList(TaskCriteria successMessageTask)
	{
		if(!this.successMessageTaskList.contains(successMessageTask))
		{
			this.successMessageTaskList.add(successMessageTask);
		}
	}
	
	public void addOpenUrlTaskList(TaskCriteria openUrlTask)
	{
		if(!this.openUrlTaskList.contains(openUrlTask))
		{
			this.openUrlTaskList.add(openUrlTask);
		}
	}
	
	public void addShowSUbformAddTaskList(TaskCriteria showSubformAddTask)
	{
		if(!this.showSubformAddTaskCriteriaList.contains(showSubformAddTask))
		{
			this.showSubformAddTaskCriteriaList.add(showSubformAddTask);
		}
	}
	
	public void addHideSUbformAddTaskList(TaskCriteria hideSubformAddTask)
	{
		if(!this.hideSubformAddTaskCriteriaList.contains(hideSubformAddTask))
		{
			this.hideSubformAddTaskCriteriaList.add(hideSubformAddTask);
		}
	}
	
	public void addShowSUbformDeleteTaskList(TaskCriteria showSubformDeleteTask)
	{
		if(!this.showSubformDeleteTaskCriteriaList.contains(showSubformDeleteTask))
		{
			this.showSubformDeleteTaskCriteriaList.add(showSubformDeleteTask);
		}
	}
	
	public void addHideSUbformDeleteTaskList(TaskCriteria hideSubformDeleteTask)
	{
		if(!this.hideSubformDeleteTaskCriteriaList.contains(hideSubformDeleteTask))
		{
			this.hideSubformDeleteTaskCriteriaList.add(hideSubformDeleteTask);
		}
	}

	/**
	 * These getters hand out the live lists. evaluateTaskCriterias reads through them, so changes
	 * made through a returned list take effect on the next evaluation.
	 */
	public List<TaskCriteria> getShowTaskCriteriaList() {
		return showTaskCriteriaList;
	}

	public List<TaskCriteria> getHideTaskCriteriaList() {
		return hideTaskCriteriaList;
	}

	public List<TaskCriteria> getDisableTaskCriteriaList() {
		return disableTaskCriteriaList;
	}

	public List<TaskCriteria> getEnableTaskCriteriaList() {
		return enableTaskCriteriaList;
	}

	public List<TaskCriteria> getSetValueCriteriaList() {
		return setValueCriteriaList;
	}

	public Boolean getShowTaskResult() {
		return showTaskResult;
	}

	/**
	 * Takes a primitive, so a result set through this setter, or through the four like it below,
	 * can never go back to null.
	 */
	public void setShowTaskResult(boolean showTaskResult) {
		this.showTaskResult = showTaskResult;
	}

	public Boolean getHideTaskResult() {
		return hideTaskResult;
	}

	public void setHideTaskResult(boolean hideTaskResult) {
		this.hideTaskResult = hideTaskResult;
	}

	public Boolean getEnableTaskResult() {
		return enableTaskResult;
	}

	public void setEnableTaskResult(boolean enableTaskResult) {
		this.enableTaskResult = enableTaskResult;
	}

	public Boolean getDisableTaskResult() {
		return disableTaskResult;
	}

	public void setDisableTaskResult(boolean disableTaskResult) {
		this.disableTaskResult = disableTaskResult;
	}

	public Boolean getSetValueTaskResult() {
		return setValueTaskResult;
	}

	public void setSetValueTaskResult(boolean setValueTaskResult) {
		this.setValueTaskResult = setValueTaskResult;
	}

	/**
	 * applyRuleActionsResult compares this text with choice keys, or writes it directly as the new
	 * value.
	 */
	public String getValueForSetValueTask() {
		return valueForSetValueTask;
	}
	
	public void setValueForSetValueTask(String valueForSetValueTask)
	{
		this.valueForSetValueTask = valueForSetValueTask;
	}

	/**
	 * When true together with a false set-value result, applyRuleActionsResult clears the value
	 * instead of restoring the previous one.
	 */
	public boolean isSatisfiedConditionMoreThanOne() {
		return isSatisfiedConditionMoreThanOne;
	}

	public void setSatisfiedConditionMoreThanOne(
			boolean isSatisfiedConditionMoreThanOne) {
		this.isSatisfiedConditionMoreThanOne = isSatisfiedConditionMoreThanOne;
	}
	
	public void setSuccessMessageTask(boolean isContainsSuccessMessageTask)
	{
		this.isContainsSuccessMessageTask = isContainsSuccessMessageTask;
	}
	
	public void setOpenUrlTask(boolean isContainsOpenUrlTask)
	{
		this.isContainsOpenUrlTask = isContainsOpenUrlTask;
	}

	/**
	 * Accepts null, unlike the primitive setters for show, hide, enable, disable and set-value.
	 */
	public void setHideSubformDeleteTaskResult(Boolean hideSubformDeleteTaskResult) {
		this.hideSubformDeleteTaskResult = hideSubformDeleteTaskResult;
	}

	public void setShowSubformAddTaskResult(Boolean showSubformAddTaskResult) {
		this.showSubformAddTaskResult = showSubformAddTaskResult;
	}

	public void setHideSubformAddTaskResult(Boolean hideSubformAddTaskResult) {
		this.hideSubformAddTaskResult = hideSubformAddTaskResult;
	}

	public void setShowSubformDeleteTaskResult(Boolean showSubformDeleteTaskResult) {
		this.showSubformDeleteTaskResult = showSubformDeleteTaskResult;
	}
	
	/**
	 * Returns the stored list itself, which is the very list last passed to
	 * setConditionFieldObjects.
	 */
	public List<ZCField> getConditionFieldsObjects() {
		return this.conditionFieldsObjects;
	}


	public List<TaskCriteria> getHideSubformAddTaskCriteriaList() {
		return hideSubformAddTaskCriteriaList;
	}

	public List<TaskCriteria> getShowSubformAddTaskCriteriaList() {
		return showSubformAddTaskCriteriaList;
	}

	public List<TaskCriteria> getShowSubformDeleteTaskCriteriaList() {
		return showSubformDeleteTaskCriteriaList;
	}

	public List<TaskCriteria> getHideSubformDeleteTaskCriteriaList() {
		return hideSubformDeleteTaskCriteriaList;
	}
	
	public List<ZCField> getParentFieldsList() {
		return parentFieldsList;
	}
	
	public Boolean getShowSubformAddTaskResult() {
		return this.showSubformAddTaskResult;
	}
	
	public Boolean getHideSubformAddTaskResult() {
		return this.hideSubformAddTaskResult;
	}
	
	public Boolean getShowSubformDeleteTaskResult() {
		return this.showSubformDeleteTaskResult;
	}
	
	public Boolean getHideSubformDeleteTaskResult() {
		return this.hideSubformDeleteTaskResult;
	}
	
	/**
	 * Same de-duplicating merge as addToTaskFields, but into the parent list.
	 */
	public void addParentFieldsList(List<ZCField> parentFields)
	{
		for(int i = 0;i<parentFields.size();i++)
		{
			ZCField field = parentFields.get(i);
			if(!this.parentFieldsList.contains(field))
			{
				this.parentFieldsList.add(field);
			}
		}
	}
	
	/**
	 * Keeps the caller's list object itself, not a copy, then merges its entries into the parent
	 * list. A null argument is stored first, and the merge then throws on its size call.
	 */
	public void setConditionFieldObjects(List<ZCField> conditionFieldsObjects) {
		this.conditionFieldsObjects = conditionFieldsObjects;
		addParentFieldsList(conditionFieldsObjects);
	}

	/**
	 * Same de-duplicating merge, applied to buttons.
	 */
	public void addToTaskButtons(List<ZCButton> buttons)
	{
		for(int i = 0;i<buttons.size();i++)
		{
			ZCButton button = buttons.get(i);
			if(!taskButtons.contains(button))
			{
				taskButtons.add(button);
			}
		}
	}
	
	/**
	 * Live list; evaluation iterates it directly.
	 */
	public List<ZCButton> getTaskButtons()
	{
		return taskButtons;
	}
	
	public String getSubFieldLinkName() 
	{
		return subFieldLinkName;
	}

	public void setSubFieldLinkName(String subFieldLinkName) 
	{
		this.subFieldLinkName = subFieldLinkName;
	}

	/**
	 * Evaluates, for each attached button in order, the rule that button returns from
	 * getButtonRule. The button is the target and no field is given.
	 */
	public void executeRulesForStatelessFormButton(ZCForm zcForm) {
		List<ZCButton> taskButtons = getTaskButtons();
		for(int i = 0;i<taskButtons.size();i++)
		{
			ZCButton button = taskButtons.get(i);
			// Passing true and a null field makes every show, hide, enable and disable outcome in
			// that evaluation land on the button.
			button.getButtonRule().evaluateTaskCriterias(zcForm,true,null,button);
		}
	}
	
	/**
	 * Runs each action list in a fixed order: show, hide, enable, disable, the four subform lists,
	 * then set-value. It stores each non-null outcome on this rule and finally applies the stored
	 * results to the field or button. isButton selects the target, and the caller passes only the
	 * matching one of zcField and zcButton. Evaluations build on each other, because result fields
	 * from earlier calls survive whenever a list yields null.
	 */
	void evaluateTaskCriterias(ZCForm zcForm,boolean isButton,ZCField zcField,ZCButton zcButton)
	{
		List<TaskCriteria> showTaskCriterias = getShowTaskCriteriaList();
		List<TaskCriteria> hideTaskCriterias = getHideTaskCriteriaList();
		List<TaskCriteria> enableTaskCriterias = getEnableTaskCriteriaList();
		List<TaskCriteria> disableTaskCriterias = getDisableTaskCriteriaList();
		List<TaskCriteria> setValueTaskCriterias = getSetValueCriteriaList();
		
		/**
		 * Subform add / delete entry rules
		 */
		
		List<TaskCriteria> hideSubFormsAddTaskCriterias = getHideSubformAddTaskCriteriaList();
		List<TaskCriteria> showSubFormsAddTaskCriterias = getShowSubformAddTaskCriteriaList();
		List<TaskCriteria> showSubFormsDeleteTaskCriterias = getShowSubformDeleteTaskCriteriaList();
		List<TaskCriteria> hideSubFormsDeleteTaskCriterias = getHideSubformDeleteTaskCriteriaList();
	
		// Any exception in any list is printed and ends the whole evaluation. Results stored
		// before the failure remain, but applyRuleActionsResult is not reached.
		try
		{
		/**
		 * Show Rule
		 */
		Boolean showResult = null;
		// Folds the outcomes of the runnable criteria. For example, A gives false, so the result
		// is false; B gives true, so it becomes true; C gives null, which resets it to null.
		// Because nothing non-null is left, the stored show result is not touched.
		for(int i = 0;i<showTaskCriterias.size();i++)
		{
			TaskCriteria showTaskCriteria = showTaskCriterias.get(i);
			// A criterion that cannot run now is skipped without touching the result. If every
			// criterion is skipped, the result stays null and the stored value from earlier runs
			// is kept.
			if(!showTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			// The first runnable criterion turns null into false. That separates "ran but matched
			// nothing", which hides the target, from "nothing ran", which leaves it alone.
			if(showResult == null)
			{
				showResult = false;
			}
			// An all-records criterion is applied right away, code 4 in this case, and counts as
			// satisfied. The break means later show criteria in the list are never looked at.
			if(showTaskCriteria.isAllRecordTask())
			{
				if(isButton)
				{
					applyAllRecordsRuleTask(zcForm, null, 4,null,isButton,zcButton);
				}
				else
				{
					applyAllRecordsRuleTask(zcForm, zcField, 4,null,isButton,null);
				}
				showResult =  true;
				break;
			}
			
			// Starts false, so a criterion with an empty condition-name list counts as not
			// satisfied.
			Boolean showConditionSatisfied = false;
			// Each pass overwrites the flag, so the outcome carried forward is that of the last
			// name in the list.
			for(String conditonFieldLinkName:showTaskCriteria.getConditonFieldLinkName())
			{				
				// A dotted name such as "Address.City" is split with an escaped regex dot.
				// "Address" is used to look up the field, and "City" is stored on that field's
				// rule before executeRule reads the field's record value. Any text after a second
				// dot is dropped.
				if(conditonFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditonFieldLinkName.split("\\.");
					conditonFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditonFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				 showConditionSatisfied = showTaskCriteria.executeRule(zcForm.getField(conditonFieldLinkName).getRecordValue(),null);
			}
			// A null outcome erases any true gathered so far. A later runnable criterion restarts
			// from false because of the null check at the top of the loop.
			if(showConditionSatisfied == null  )
			{
				showResult = null;
			}
			else
			{
				if(showConditionSatisfied)
				{
					showResult = showConditionSatisfied;
				}
			}
		}
		// Stored only when non-null. setShowTaskResult unboxes it, and it cannot be null at that
		// point.
		if(showResult != null)
		{
			setShowTaskResult(showResult);
		}
		/**
		 * Hide rule
		 */
		Boolean hideResult = null;
		// Same folding as the show list. The all-records code here is 1, and the outcome lands in
		// the hide result.
		for(int i = 0;i<hideTaskCriterias.size();i++)
		{
			
			TaskCriteria hideTaskCriteria = hideTaskCriterias.get(i);
			if(!hideTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			// Declared before the all-records check, unlike in the show loop; the order makes no
			// difference to the outcome.
			Boolean hideConditionSatisfied = false;
			if(hideResult == null)
			{
				hideResult = false;
			}
			if(hideTaskCriteria.isAllRecordTask())
			{
				if(isButton)
				{
					applyAllRecordsRuleTask(zcForm, null, 1,null,isButton,zcButton);
				}
				else
				{
					applyAllRecordsRuleTask(zcForm, zcField, 1,null,isButton,null);
				}
				hideResult = true;
				break;
			}
			for(String conditonFieldLinkName:hideTaskCriteria.getConditonFieldLinkName())
			{
				if(conditonFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditonFieldLinkName.split("\\.");
					conditonFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditonFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				hideConditionSatisfied = hideTaskCriteria.executeRule(zcForm.getField(conditonFieldLinkName).getRecordValue(),null);
			}
			if(hideConditionSatisfied == null )
			{
				hideResult = null;
			}
			else
			{
				if(hideConditionSatisfied)
				{
					hideResult = hideConditionSatisfied;
				}
			}
		}
		// A true hide result alone hides the target. When both show and hide results exist, the
		// two are combined in applyRuleActionsResult.
		if(hideResult != null)
		{
			setHideTaskResult(hideResult);
		}
		/**
		 * Enable rule
		 */
		Boolean enableResult = null;
		// Same folding for enable, with all-records code 3.
		for(int i = 0;i<enableTaskCriterias.size();i++)
		{
			TaskCriteria enableTaskCriteria = enableTaskCriterias.get(i);
			if(!enableTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			Boolean enableConditionSatisfied = false;
			if(enableResult == null )
			{
				enableResult = false;
			}
			if(enableTaskCriteria.isAllRecordTask())
			{
				if(isButton)
				{
					applyAllRecordsRuleTask(zcForm, null, 3,null,isButton,zcButton);
				}
				else
				{
					applyAllRecordsRuleTask(zcForm, zcField, 3,null,isButton,null);
				}
				enableResult = true;
				break;
			}
			for(String conditonFieldLinkName:enableTaskCriteria.getConditonFieldLinkName())
			{
				if(conditonFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditonFieldLinkName.split("\\.");
					conditonFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditonFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				enableConditionSatisfied = enableTaskCriteria.executeRule(zcForm.getField(conditonFieldLinkName).getRecordValue(),null);
			}
			if(enableConditionSatisfied == null )
			{
				enableResult = null;
			}
			else
			{
				if(enableConditionSatisfied)
				{
					enableResult = enableConditionSatisfied;
				}
			}
		}
		
		// Stored only when some enable criterion ran and the final fold did not end on null.
		if(enableResult != null)
		{
			setEnableTaskResult(enableResult);
		}

		/**
		 * Disable rule
		 */
		Boolean disableResult = null;
		// Same folding for disable, with all-records code 2.
		for(int i = 0;i<disableTaskCriterias.size();i++)
		{
			TaskCriteria disableTaskCriteria = disableTaskCriterias.get(i);
			if(!disableTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			Boolean disableConditionSatisfied = false;
			if(disableResult == null)
			{
				disableResult = false;
			}
			
			if(disableTaskCriteria.isAllRecordTask())
			{
				if(isButton)
				{
					applyAllRecordsRuleTask(zcForm, null, 2,null,isButton,zcButton);
				}
				else
				{
					applyAllRecordsRuleTask(zcForm, zcField, 2,null,isButton,null);
				}
				disableResult = true;
				break;
			}
			for(String conditonFieldLinkName : disableTaskCriteria.getConditonFieldLinkName())
			{
				if(conditonFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditonFieldLinkName.split("\\.");
					conditonFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditonFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				disableConditionSatisfied = disableTaskCriteria.executeRule(zcForm.getField(conditonFieldLinkName).getRecordValue(),null);
			}
			if(disableConditionSatisfied == null)
			{
				disableResult = null;
			}
			else
			{
				if(disableConditionSatisfied)
				{
					disableResult = disableConditionSatisfied;
				}
			}
		}
		// Combined with the enable result in applyRuleActionsResult; neither one overrides the
		// other here.
		if(disableResult != null)
		{
			setDisableTaskResult(disableResult);
		}
		
		/**
		 * Subform add / delete entry rules
		 */
		
		Boolean showSubformAddTaskResult = null;
		// Same folding for showing the subform add control. The all-records call always passes
		// zcField and no button, whatever isButton says, because case 10 writes a field flag.
		for(int i = 0;i<showSubFormsAddTaskCriterias.size();i++)
		{
			TaskCriteria showSubformAddTaskCriteria = showSubFormsAddTaskCriterias.get(i);
			if(!showSubformAddTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			Boolean showSubformAddTaskResultConditionSatisfied = false;
			if(showSubformAddTaskResult == null)
			{
				showSubformAddTaskResult = false;
			}
			if(showSubformAddTaskCriteria.isAllRecordTask())
			{
				applyAllRecordsRuleTask(zcForm, zcField, 10,null,isButton,null);
				showSubformAddTaskResult = true;
				break;
			}
			for(String conditionFieldLinkName : showSubformAddTaskCriteria.getConditonFieldLinkName())
			{
				if(conditionFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditionFieldLinkName.split("\\.");
					conditionFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditionFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				showSubformAddTaskResultConditionSatisfied = showSubformAddTaskCriteria.executeRule(zcForm.getField(conditionFieldLinkName).getRecordValue(),null);
			}
			if(showSubformAddTaskResultConditionSatisfied == null)
			{
				showSubformAddTaskResult = null;
			}
			else
			{
				if(showSubformAddTaskResultConditionSatisfied)
				{
					showSubformAddTaskResult = showSubformAddTaskResultConditionSatisfied;
				}
			}
		}
		if(showSubformAddTaskResult != null)
		{
			setShowSubformAddTaskResult(showSubformAddTaskResult);
		}
		
		// Same folding for hiding the subform add control, with code 9 and the field as target.
		Boolean hideSubformAddTaskResult = null;
		for(int i = 0;i<hideSubFormsAddTaskCriterias.size();i++)
		{
			TaskCriteria hideSubformAddTaskCriteria = hideSubFormsAddTaskCriterias.get(i);
			if(!hideSubformAddTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			Boolean hideSubformAddTaskResultConditionSatisfied = false;
			if(hideSubformAddTaskResult == null)
			{
				hideSubformAddTaskResult = false;
			}
			if(hideSubformAddTaskCriteria.isAllRecordTask())
			{
				applyAllRecordsRuleTask(zcForm, zcField, 9,null,isButton,null);
				hideSubformAddTaskResult = true;
				break;
			}
			for(String conditionFieldLinkName : hideSubformAddTaskCriteria.getConditonFieldLinkName())
			{
				if(conditionFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditionFieldLinkName.split("\\.");
					conditionFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditionFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				hideSubformAddTaskResultConditionSatisfied = hideSubformAddTaskCriteria.executeRule(zcForm.getField(conditionFieldLinkName).getRecordValue(),null);
			}
			if(hideSubformAddTaskResultConditionSatisfied == null)
			{
				hideSubformAddTaskResult = null;
			}
			else
			{
				if(hideSubformAddTaskResultConditionSatisfied)
				{
					hideSubformAddTaskResult = hideSubformAddTaskResultConditionSatisfied;
				}
			}
		}
		if(hideSubformAddTaskResult != null)
		{
			setHideSubformAddTaskResult(hideSubformAddTaskResult);
		}
		
		// Same folding for showing the subform delete control, with code 12.
		Boolean showSubformDeleteTaskResult = null;
		for(int i = 0;i<showSubFormsDeleteTaskCriterias.size();i++)
		{
			TaskCriteria showSubformDeleteTaskCriteria = showSubFormsDeleteTaskCriterias.get(i);
			if(!showSubformDeleteTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			Boolean showSubformDeleteTaskResultConditionSatisfied = false;
			if(showSubformDeleteTaskResult == null)
			{
				showSubformDeleteTaskResult = false;
			}
			if(showSubformDeleteTaskCriteria.isAllRecordTask())
			{
				applyAllRecordsRuleTask(zcForm, zcField, 12,null,isButton,null);
				showSubformDeleteTaskResult = true;
				break;
			}
			for(String conditionFieldLinkName : showSubformDeleteTaskCriteria.getConditonFieldLinkName())
			{
				if(conditionFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditionFieldLinkName.split("\\.");
					conditionFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditionFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				
				showSubformDeleteTaskResultConditionSatisfied = showSubformDeleteTaskCriteria.executeRule(zcForm.getField(conditionFieldLinkName).getRecordValue(),null);
			}
			if(showSubformDeleteTaskResultConditionSatisfied == null)
			{
				showSubformDeleteTaskResult = null;
			}
			else
			{
				if(showSubformDeleteTaskResultConditionSatisfied)
				{
					showSubformDeleteTaskResult = showSubformDeleteTaskResultConditionSatisfied;
				}
			}
		}
		if(showSubformDeleteTaskResult != null)
		{
			setShowSubformDeleteTaskResult(showSubformDeleteTaskResult);
		}
		
		// Same folding for hiding the subform delete control, with code 11.
		Boolean hideSubformDeleteTaskResult = null;
		for(int i = 0;i<hideSubFormsDeleteTaskCriterias.size();i++)
		{
			TaskCriteria hideSubformDeleteTaskCriteria = hideSubFormsDeleteTaskCriterias.get(i);
			if(!hideSubformDeleteTaskCriteria.canExecuteNow(zcForm))
			{
				continue;
			}
			Boolean hideSubformDeleteTaskResultConditionSatisfied = false;
			if(hideSubformDeleteTaskResult == null)
			{
				hideSubformDeleteTaskResult = false;
			}
			if(hideSubformDeleteTaskCriteria.isAllRecordTask())
			{
				applyAllRecordsRuleTask(zcForm, zcField, 11,null,isButton,null);
				hideSubformDeleteTaskResult = true;
				break;
			}
			for(String conditionFieldLinkName : hideSubformDeleteTaskCriteria.getConditonFieldLinkName())
			{
				if(conditionFieldLinkName.contains("."))
				{
					String fieldsSubFieldPair[] = conditionFieldLinkName.split("\\.");
					conditionFieldLinkName = fieldsSubFieldPair[0];
					zcForm.getField(conditionFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
				}
				
				hideSubformDeleteTaskResultConditionSatisfied = hideSubformDeleteTaskCriteria.executeRule(zcForm.getField(conditionFieldLinkName).getRecordValue(),null);
			}
			if(hideSubformDeleteTaskResultConditionSatisfied == null)
			{
				hideSubformDeleteTaskResult = null;
			}
			else
			{
				if(hideSubformDeleteTaskResultConditionSatisfied)
				{
					hideSubformDeleteTaskResult = hideSubformDeleteTaskResultConditionSatisfied;
				}
			}
		}
		if(hideSubformDeleteTaskResult != null)
		{
			setHideSubformDeleteTaskResult(hideSubformDeleteTaskResult);
		}
		
		/**
		 * Set value rule
		 */ 
		String setValueField = "";
		// setValueField carries the text from the latest criterion that produced one. i walks the
		// list by hand. tempi counts how many criteria produced a value in this run.
		Boolean setValueResult = null;
		// A while loop with a hand-kept index is used because the labelled continue below must
		// move i itself before jumping.
		int i = 0;
		int tempi = 0;
		nextCriteria: while(i<setValueTaskCriterias.size())
		{
			TaskCriteria setValueTaskCriteria = setValueTaskCriterias.get(i);
			// The loop has no automatic step, so i must be advanced before every continue, or the
			// same criterion would be checked forever.
			if(!setValueTaskCriteria.canExecuteNow(zcForm))
			{
				i++;
				continue;
			}
			Boolean setValueConditionSatisfied = false;
			if(setValueResult == null)
			{
				setValueResult = false;
			}
			// Keys are field names for plain fields and sub-part labels for name and address
			// fields.
			HashMap<String,String> setValueHashMap = setValueTaskCriteria.getSetValuesHashMap();
			// An all-records set-value writes at once through case 14. For name and address fields
			// it writes once per sub-part found in the map.
			if(setValueTaskCriteria.isAllRecordTask())
			{
				// For a name field, each part the field has and the map names is written in turn.
				// subFieldLinkName is set before each call because case 14 reads it. If both first
				// and last name are present, the label and setValueField end on the last-name
				// values.
				if(zcField.getType().equals(ZCFieldType.NAME))
				{
					if(zcField.isPrefix() && setValueHashMap.containsKey(zcField.getPrefixLabelName()))
					{
						setSubFieldLinkName(zcField.getPrefixLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField,isButton, null);
					}
					else
					{
						// A missing prefix resets setValueField, so text from an earlier criterion
						// is not carried over; later parts may still replace it.
						setValueField = "";
					}
					
					if(zcField.isFirstName() && setValueHashMap.containsKey(zcField.getFirstNameLabelName()))
					{
						setSubFieldLinkName(zcField.getFirstNameLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField,isButton, null);
					}
					if(zcField.isLastName() && setValueHashMap.containsKey(zcField.getLastNameLabelName()))
					{
						setSubFieldLinkName(zcField.getLastNameLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField,isButton, null);
					}
					if(zcField.isSuffix() && setValueHashMap.containsKey(zcField.getSuffixLabelName()))
					{
						setSubFieldLinkName(zcField.getSuffixLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField,isButton,null);
					}
				}
				else if(zcField.getType().equals(ZCFieldType.ADDRESS))
				{
					// Same per-part writing for address fields. A missing first line likewise
					// resets setValueField to an empty string.
					if(zcField.isAddressLine1() && setValueHashMap.containsKey(zcField.getAddressLine1LabelName()))
					{
						setSubFieldLinkName(zcField.getAddressLine1LabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField, isButton,null);
					}
					else
					{
						setValueField = "";
					}
					
					if(zcField.isAddressLine2() && setValueHashMap.containsKey(zcField.getAddressLine2LabelName()))
					{
						setSubFieldLinkName(zcField.getAddressLine2LabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField,isButton, null);
					}
					
					if(zcField.isDistrictCity() && setValueHashMap.containsKey(zcField.getDistrictCityLabelName()))
					{
						setSubFieldLinkName(zcField.getDistrictCityLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField, isButton,null);
					}
					
					if(zcField.isStateProvince() && setValueHashMap.containsKey(zcField.getStateProvinceLabelName()))
					{
						setSubFieldLinkName(zcField.getStateProvinceLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField, isButton,null);
					}
					
					if(zcField.isPostalCode() && setValueHashMap.containsKey(zcField.getPostalCodeLabelName()))
					{
						setSubFieldLinkName(zcField.getPostalCodeLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField, isButton,null);
					}
					
					if(zcField.isCountry() && setValueHashMap.containsKey(zcField.getCountryLabelName()))
					{
						setSubFieldLinkName(zcField.getCountryLabelName());
						setValueField = setValueHashMap.get(getSubFieldLinkName());
						applyAllRecordsRuleTask(zcForm,zcField,14,setValueField,isButton, null);
					}
					
					// Runs after the parts are written, whether or not any part was written. The
					// text from ZOHOCreator.getCoordinates, derived from the display value, is
					// expected to be "latitude, longitude"; an empty text clears both.
					if(zcField.isCaptureGeoCoordinates()) {
						String geoCoordinates = ZOHOCreator.getCoordinates(zcField.getRecordValue().getDisplayValue());
						if(!geoCoordinates.isEmpty()) {
							// Splitting on comma plus space gives latitude at index 0 and
							// longitude at index 1. A text without that separator yields one
							// element, and reading index 1 throws into the outer catch.
							String[] coordinatesArray = geoCoordinates.split(", ");
							zcField.getRecordValue().setLatitude(coordinatesArray[0]);
							zcField.getRecordValue().setLongitude(coordinatesArray[1]);
						}
						else {
							zcField.getRecordValue().setLatitude("");
							zcField.getRecordValue().setLongitude("");
						}
					}
				}
				else
				{
					// A plain field looks its text up by field name. A missing key gives null,
					// which case 14 then receives.
					setValueField = setValueHashMap.get(zcField.getFieldName());
					applyAllRecordsRuleTask(zcForm, zcField, 14,setValueField,isButton,null);
				}
				// Counted once per all-records criterion, however many sub-parts it wrote.
				tempi++;
				setValueResult = true;
			}
			else
			{
				// Same condition walk as the other lists; the last listed condition field decides.
				for(String conditonFieldLinkName : setValueTaskCriteria.getConditonFieldLinkName())
				{
					if(conditonFieldLinkName.contains("."))
					{
						String fieldsSubFieldPair[] = conditonFieldLinkName.split("\\.");
						conditonFieldLinkName = fieldsSubFieldPair[0];
						zcForm.getField(conditonFieldLinkName).getFieldRule().setConditionFieldsSubFieldLinkName(fieldsSubFieldPair[1]);
					}
					setValueConditionSatisfied = setValueTaskCriteria.executeRule(zcForm.getField(conditonFieldLinkName).getRecordValue(),null);
				}
				// Only an explicit true counts. Null or false leaves both tempi and the result as
				// they were.
				if(setValueConditionSatisfied != null && setValueConditionSatisfied)
				{
					tempi++;
					// Name and address fields look the text up under the current subFieldLinkName.
					// That is whatever an earlier all-records pass, in this run or an earlier one,
					// or a caller left there.
					if(zcField.getType().equals(ZCFieldType.ADDRESS) || zcField.getType().equals(ZCFieldType.NAME))
					{
						if(setValueHashMap.containsKey(getSubFieldLinkName()))
						{
							setValueField = setValueHashMap.get(getSubFieldLinkName());
						}
						else
						{
							// The map has no entry for that sub-part, so the count is undone and
							// the result goes back to false. i is advanced by hand because the
							// jump skips the increment at the bottom of the loop.
							setValueResult = false;
							tempi--;
							i++;
							continue nextCriteria;
						}
					}
					else
					{
						setValueField = setValueHashMap.get(zcField.getFieldName());	
					}
					// Always true here, since only a satisfied criterion reaches this point.
					setValueResult = setValueConditionSatisfied;
				}
			}
			i++;
		}
		// Two or more criteria produced a value, so the outcome is treated as a conflict. The
		// result is forced to false, the flag is raised and the text is emptied, and the apply
		// step then clears the value. For example, one all-records criterion plus one satisfied
		// condition gives tempi 2.
		if(tempi>1)
		{
			setValueResult = false;
			setSatisfiedConditionMoreThanOne(true);
			setValueForSetValueTask("");
		}
		else if(tempi == 1)
		{
			// Exactly one producer, so its text becomes the value to apply. When tempi is 0, the
			// previously stored text is kept.
			setValueForSetValueTask(setValueField);
		}
		// A run in which some set-value criterion was runnable always leaves this non-null,
		// because of the false set near the top of the loop.
		if(setValueResult != null)
		{
			setSetValueTaskResult(setValueResult);
		}
		
		// Applying always follows evaluation. It reads back what was just stored, together with
		// anything older that this run left untouched.
		if(isButton)
		{
			applyRuleActionsResult(zcForm,null,isButton,zcButton);
		}
		else
		{
			applyRuleActionsResult(zcForm,zcField,isButton,null);
		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the stored result fields rather than the locals of the evaluation. A kind that yielded
	 * null in this run is therefore applied with its outcome from an earlier run.
	 */
	private void applyRuleActionsResult(ZCForm zcForm,ZCField zcField,boolean isButton,ZCButton zcButton) {
		Boolean showTaskResult = getShowTaskResult();
		Boolean hideTaskResult = getHideTaskResult();
		Boolean enableTaskResult = getEnableTaskResult();
		Boolean disableTaskResult = getDisableTaskResult();
		Boolean setValueTaskResult = getSetValueTaskResult();
		/**
		 * Subform add / delete entry results
		 */
		Boolean showSubformAddTaskResult = getShowSubformAddTaskResult();
		Boolean hideSubformAddTaskResult = getHideSubformAddTaskResult();
		Boolean showSubformDeleteTaskResult = getShowSubformDeleteTaskResult();
		Boolean hideSubformDeleteTaskResult = getHideSubformDeleteTaskResult();

		// The rebuild flag is set on the target in every call, before any result is checked, even
		// when nothing below changes it.
		if(isButton)
		{
			zcButton.setReBuildRequired(true);
		}
		else
		{
			zcField.setRebuildRequired(true);
		}	
		
		// When both are known and agree, the target is visible. When they differ, the hide result
		// decides: show true with hide false leaves it visible, and show false with hide true
		// hides it.
		if(showTaskResult != null && hideTaskResult != null)
		{
			if(showTaskResult && hideTaskResult || (!showTaskResult && !hideTaskResult))
			{
				if(isButton)
				{
					zcButton.setHidden(false);
				}
				else
				{
					zcField.setHidden(false);
				}
			}
			else
			{
				// The first block sets visibility from the show result and the second overwrites
				// it from the hide result, so only the second has a lasting effect.
				if(showTaskResult)
				{
					if(isButton)
					{
						zcButton.setHidden(false);
					}
					else
					{
						zcField.setHidden(false);
					}
				}	
				else {
					if(isButton)
					{
						zcButton.setHidden(true);
					}
					else
					{
						zcField.setHidden(true);
					}
				}
				if(hideTaskResult)
				{
					if(isButton)
					{
						zcButton.setHidden(true);
					}
					else
					{
						zcField.setHidden(true);
					}
				} 
				else {
					if(isButton)
					{
						zcButton.setHidden(false);
					}
					else
					{
						zcField.setHidden(false);
					}
				}
			}
		}
		else
		{
			// With only one result known, hidden is the negation of show or equal to hide. With
			// neither known, visibility is left alone.
			if(showTaskResult != null)
			{
				if(showTaskResult)
				{
					if(isButton)
					{
						zcButton.setHidden(false);
					}
					else
					{
						zcField.setHidden(false);
					}
				} 
				else {
					if(isButton)
					{
						zcButton.setHidden(true);
					}
					else
					{
						zcField.setHidden(true);
					}
				}
			}
			else if(hideTaskResult != null)
			{
				if(hideTaskResult)
				{
					if(isButton)
					{
						zcButton.setHidden(true);
					}
					else
					{
						zcField.setHidden(true);
					}
				}else {
					if(isButton)
					{
						zcButton.setHidden(false);
					}
					else
					{
						zcField.setHidden(false);
					}
				}
			}
		}
		// Same combination for enablement. Agreement enables the target; disagreement makes
		// disabled equal to the disable result.
		if(enableTaskResult != null && disableTaskResult != null)
		{
			if(enableTaskResult && disableTaskResult || (!enableTaskResult && !disableTaskResult))
			{
				if(isButton)
				{
					zcButton.setDisabled(false);
				}
				else
				{
					zcField.setDisabled(false);
				}
			}
			else
			{
				if(enableTaskResult)
				{
					if(isButton)
					{
						zcButton.setDisabled(false);
					}
					else
					{
						zcField.setDisabled(false);
					}
				} 
				else {
					if(isButton)
					{
						zcButton.setDisabled(true);
					}
					else
					{
						zcField.setDisabled(true);
					}
				}
				if(disableTaskResult)
				{
					if(isButton)
					{
						zcButton.setDisabled(true);
					}
					else
					{
						zcField.setDisabled(true);
					}
				} 
				else {
					if(isButton)
					{
						zcButton.setDisabled(false);
					}
					else
					{
						zcField.setDisabled(false);
					}
				}
			}
		}
		else
		{
			// A lone enable result of false disables the target, and a lone disable result of
			// false enables it.
			if(enableTaskResult != null)
			{
				if(enableTaskResult)
				{
					if(isButton)
					{
						zcButton.setDisabled(false);
					}
					else
					{
						zcField.setDisabled(false);
					}
				}
				else {
					if(isButton)
					{
						zcButton.setDisabled(true);
					}
					else
					{
						zcField.setDisabled(true);
					}
				}
			}
			else if(disableTaskResult != null)
			{
				if(disableTaskResult)
				{
					if(isButton)
					{
						zcButton.setDisabled(true);
					}
					else
					{
						zcField.setDisabled(true);
					}
				}
				else {
					if(isButton)
					{
						zcButton.setDisabled(false);
					}
					else
					{
						zcField.setDisabled(false);
					}
				}
			}
		}
		
		  // Subform add visibility uses the same agree-or-follow-hide combination and always
		  // writes to zcField.
		  if(showSubformAddTaskResult != null && hideSubformAddTaskResult != null)
		  {
        	  if(showSubformAddTaskResult && hideSubformAddTaskResult || (!showSubformAddTaskResult && !hideSubformAddTaskResult))
        	  {
        		  zcField.setSubformAddEntryHidden(false);
        	  }
        	  else
        	  {
        		  if(showSubformAddTaskResult)
        		  {
        			  zcField.setSubformAddEntryHidden(false);
        		  }
        		  else
        		  {
        			  zcField.setSubformAddEntryHidden(true);
        		  }
        		  if(hideSubformAddTaskResult)
        		  {
        			  zcField.setSubformAddEntryHidden(true);
        		  }
        		  else
        		  {
        			  zcField.setSubformAddEntryHidden(false);
        		  }
        	  }
		  }
		  else
		  {
			  if(showSubformAddTaskResult != null)
			  {
				  if(showSubformAddTaskResult)
				  {
					  zcField.setSubformAddEntryHidden(false);
				  }
				  else
				  {
					  zcField.setSubformAddEntryHidden(true);
				  }
			  }
			  else if(hideSubformAddTaskResult != null)
			  {
				  if(hideSubformAddTaskResult)
				  {
					  zcField.setSubformAddEntryHidden(true);
				  }
				  else
				  {
					  zcField.setSubformAddEntryHidden(false);
				  }
			  }
		  }
		  
		  // Same combination for the subform delete control.
		  if(showSubformDeleteTaskResult != null && hideSubformDeleteTaskResult != null)
		  {
			  if(showSubformDeleteTaskResult && hideSubformDeleteTaskResult || (!showSubformDeleteTaskResult && !hideSubformDeleteTaskResult))
			  {
				  zcField.setSubformDeleteEntryHidden(false);
			  }
			  else
			  {
				  if(showSubformDeleteTaskResult)
				  {
					  zcField.setSubformDeleteEntryHidden(false);
				  }
				  else
				  {
					  zcField.setSubformDeleteEntryHidden(true);
				  }
				  if(hideSubformDeleteTaskResult)
				  {
					  zcField.setSubformDeleteEntryHidden(true);
				  }
				  else
				  {
					  zcField.setSubformDeleteEntryHidden(false);
				  }
			  }
		  }
		  else
		  {
			  if(showSubformDeleteTaskResult != null)
			  {
				  if(showSubformDeleteTaskResult)
				  {
					  zcField.setSubformDeleteEntryHidden(false);
				  }
				  else
				  {
					  zcField.setSubformDeleteEntryHidden(true);
				  }
			  }
			  else if(hideSubformDeleteTaskResult != null)
			  {
				  if(hideSubformDeleteTaskResult)
				  {
					  zcField.setSubformDeleteEntryHidden(true);
				  }
				  else
				  {
					  zcField.setSubformDeleteEntryHidden(false);
				  }
			  }
		  }
		
		// Values are touched only when the rule has set-value criteria and a stored outcome
		// exists. A rule with no such criteria never alters the record value here.
		if(getSetValueCriteriaList().size() > 0)
		{
			ZCFieldType zcFieldType = zcField.getType();
			// previousZCRecordValue holds the value from before the rule wrote, which is what a
			// later false outcome restores.
			ZCRecordValue originalZCRecordValue = zcField.getRecordValue();
			ZCRecordValue previousZCRecordValue = zcField.getPreviousRecordValue();
			
			if(setValueTaskResult != null)
			{
				
				// For choice fields the stored text is compared with each choice's key. With no
				// matching key nothing changes at all, including the restore and clear paths.
				if(ZCFieldType.isChoiceField(zcFieldType))
				{
					List<ZCChoice> zcChoices = originalZCRecordValue.getChoices();
					for(int z = 0;z<zcChoices.size();z++)
					{
						ZCChoice zcChoice = zcChoices.get(z);
						if(getValueForSetValueTask().equals(zcChoice.getKey()))
						{
							
							if(ZCFieldType.isSingleChoiceField(zcFieldType))
							{
								// The current choice is copied to the previous value before being
								// overwritten; reversing the two steps would lose it.
								if(setValueTaskResult)
								{
									previousZCRecordValue.setChoiceValue(originalZCRecordValue.getChoiceValue());
									originalZCRecordValue.setChoiceValue(zcChoice);
								}
								else
								{
									// With a conflict the selection is cleared to null; otherwise
									// the choice saved by an earlier true outcome is put back.
									if(isSatisfiedConditionMoreThanOne())
									{
										originalZCRecordValue.setChoiceValue(null);
									}
									else
									{
										originalZCRecordValue.setChoiceValue(previousZCRecordValue.getChoiceValue());
									}
								}
								
							}
							else if(ZCFieldType.isMultiChoiceField(zcFieldType))
							{
								// For multi-choice fields the whole selection is replaced by a
								// single-element list holding the matched choice.
								List<ZCChoice> tempChoiceList = new ArrayList<ZCChoice>();
								tempChoiceList.add(zcChoice);
								if(setValueTaskResult)
								{
									previousZCRecordValue.setChoiceValues(originalZCRecordValue.getChoiceValues());
									originalZCRecordValue.setChoiceValues(tempChoiceList);
								}
								else
								{
									if(isSatisfiedConditionMoreThanOne())
									{
										originalZCRecordValue.setChoiceValues(new ArrayList<ZCChoice>());
									}
									else
									{
										originalZCRecordValue.setChoiceValues(previousZCRecordValue.getChoiceValues());
									}
									
								}
								
							}
							// Stops at the first choice whose key matches.
							break;
						}
					}
				}
				else if(zcFieldType.equals(ZCFieldType.NAME))
				{
					// The sub-part is chosen by comparing the stored label with the field's label
					// names. Only first name, last name and suffix have branches here.
					String setValueSubFieldLinkName = getSubFieldLinkName();
					String valueForSetValue = getValueForSetValueTask();
					
					// Each branch saves the old part in the previous value, then writes the new
					// text.
					if(setValueTaskResult)
					{
						if((zcField.getFirstNameLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setFirstNameValue(originalZCRecordValue.getFirstNameValue());
							originalZCRecordValue.setFirstNameValue(valueForSetValue);
						}
						else if((zcField.getLastNameLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setLastNameValue(originalZCRecordValue.getLastNameValue());
							originalZCRecordValue.setLastNameValue(valueForSetValue);
						}
						else if((zcField.getSuffixLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setSuffixValue(originalZCRecordValue.getSuffixValue());
							originalZCRecordValue.setSuffixValue(valueForSetValue);
						}
					}
					else
					{
						// A conflict empties the chosen part; without a conflict the part saved
						// earlier is restored.
						if(isSatisfiedConditionMoreThanOne())
						{
							if((zcField.getFirstNameLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setFirstNameValue("");
							}
							else if((zcField.getLastNameLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setLastNameValue("");
							}
							else if((zcField.getSuffixLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setSuffixValue("");
							}
						}
						else
						{
							if((zcField.getFirstNameLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setFirstNameValue(previousZCRecordValue.getFirstNameValue());
							}
							else if((zcField.getLastNameLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setLastNameValue(previousZCRecordValue.getLastNameValue());
							}
							else if((zcField.getSuffixLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setSuffixValue(previousZCRecordValue.getSuffixValue());
							}
						}
						
					}
				}
				else if(zcFieldType.equals(ZCFieldType.ADDRESS))
				{
					// Same sub-part handling for addresses across six parts.
					String setValueSubFieldLinkName = getSubFieldLinkName();
					String valueForSetValue = getValueForSetValueTask();
					
					if(setValueTaskResult)
					{
						if((zcField.getAddressLine1LabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setAddressLine1Value(originalZCRecordValue.getAddressLine1Value());
							originalZCRecordValue.setAddressLine1Value(valueForSetValue);
							// Besides the part itself, the original's address-change marker is
							// copied to the previous value after every write, restore or clear in
							// this block.
							previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
						}
						else if((zcField.getAddressLine2LabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setAddressLine2Value(originalZCRecordValue.getAddressLine2Value());
							originalZCRecordValue.setAddressLine2Value(valueForSetValue);
							previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
						}
						else if((zcField.getDistrictCityLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setDistrictCityValue(originalZCRecordValue.getDistrictCityValue());
							originalZCRecordValue.setDistrictCityValue(valueForSetValue);
							previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
						}
						else if((zcField.getStateProvinceLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setStateProvinceValue(originalZCRecordValue.getStateProvinceValue());
							originalZCRecordValue.setStateProvinceValue(valueForSetValue);
							previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
						}
						else if((zcField.getPostalCodeLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setPostalCodeValue(originalZCRecordValue.getPostalCodeValue());
							originalZCRecordValue.setPostalCodeValue(valueForSetValue);
							previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
						}
						else if((zcField.getCountryLabelName()).equals(setValueSubFieldLinkName))
						{
							previousZCRecordValue.setCountryValue(originalZCRecordValue.getCountryValue());
							originalZCRecordValue.setCountryValue(valueForSetValue);
							previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
						}
					}
					else
					{
						if(isSatisfiedConditionMoreThanOne())
						{
							if((zcField.getAddressLine1LabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setAddressLine1Value("");
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getAddressLine2LabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setAddressLine2Value("");
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getDistrictCityLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setDistrictCityValue("");
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getStateProvinceLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setStateProvinceValue("");
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getPostalCodeLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setPostalCodeValue("");
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getCountryLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setCountryValue("");
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
						}
						else
						{
							if((zcField.getAddressLine1LabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setAddressLine1Value(previousZCRecordValue.getAddressLine1Value());
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getAddressLine2LabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setAddressLine2Value(previousZCRecordValue.getAddressLine2Value());
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getDistrictCityLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setDistrictCityValue(previousZCRecordValue.getDistrictCityValue());
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getStateProvinceLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setStateProvinceValue(previousZCRecordValue.getStateProvinceValue());
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getPostalCodeLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setPostalCodeValue(previousZCRecordValue.getPostalCodeValue());
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
							else if((zcField.getCountryLabelName()).equals(setValueSubFieldLinkName))
							{
								originalZCRecordValue.setCountryValue(previousZCRecordValue.getCountryValue());
								previousZCRecordValue.setAddressValueChange(originalZCRecordValue.getAddressValueChange());
							}
						}
					}
				} 
				else 
				{
					// The old value is saved only when it is null or differs from the new text.
					// For example, with the original at "A" and the set text "B", the previous
					// value becomes "A". Applying "B" again keeps "A" as the previous value, so a
					// later false outcome still restores "A".
					if(setValueTaskResult)
					{
						if(originalZCRecordValue.getValue() == null || !originalZCRecordValue.getValue().equals(getValueForSetValueTask()))
						{
							previousZCRecordValue.setValue(originalZCRecordValue.getValue());
						}
						originalZCRecordValue.setValue(getValueForSetValueTask());
					}
					else
					{
						// A conflict empties the value; otherwise it returns to the saved previous
						// value.
						if(isSatisfiedConditionMoreThanOne())
						{
							originalZCRecordValue.setValue("");
						}
						else
						{
							originalZCRecordValue.setValue(previousZCRecordValue.getValue());
						}
					}
				}	
			}	
		
		}
		
	}	
	
	/**
	 * Applies an all-records task. Task types: 1 hide, 2 disable, 3 enable, 4 show,
	 * 9 hide subform add, 10 show subform add, 11 hide subform delete,
	 * 12 show subform delete, 14 change value.
	 */
	private void applyAllRecordsRuleTask(ZCForm zcForm,ZCField zcField, int allRecordsTaskType, String allRecordsRuleTaskPerformValue,boolean isButton,ZCButton zcButton) {
		// Codes not listed in the cases fall to the default and do nothing. Each case catches its
		// own exception, so a failure here is printed and the caller's list walk continues.
		switch (allRecordsTaskType) {
		case 1:
			try
			{
				// For codes 1 to 4, every caller in this class passes only the target that
				// isButton selects; the other argument is null.
				if(isButton)
				{
					zcButton.setHidden(true);
				}
				else
				{
					zcField.setHidden(true);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Hide task
			break;
		case 2:
			try 
			{
				if(isButton)
				{
					zcButton.setDisabled(true);
				}
				else
				{
					zcField.setDisabled(true);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// Disable Task
			break;
		case 3:
			try {

				if(isButton)
				{
					zcButton.setDisabled(false);
				}
				else
				{
					zcField.setDisabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Enable task
			break;
		case 4:
			try {
				if(isButton)
				{
					zcButton.setHidden(false);
				}
				else
				{
					zcField.setHidden(false);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// show task
			break;
			
		// Codes 9 to 12 always write subform flags on zcField, whatever isButton is.
		case 9:
			try
			{
				zcField.setSubformAddEntryHidden(true);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//Hide subform add task
			break;
			
		case 10:
			try
			{
				zcField.setSubformAddEntryHidden(false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//Show subform add task
			break;
			
		case 11:
			try
			{
				zcField.setSubformDeleteEntryHidden(true);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//Hide subform delete task
			break;
			
		case 12:
			try
			{
				zcField.setSubformDeleteEntryHidden(false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//Show subform delete task
			break;	
		// Writes immediately, with none of the conflict counting that evaluateTaskCriterias does
		// for conditional set-values.
		case 14:
			try
			{
				ZCFieldType zcFieldType = zcField.getType();
				ZCRecordValue originalZCRecordValue = zcField.getRecordValue();
				ZCRecordValue previousZCRecordValue = zcField.getPreviousRecordValue();
				// The choice is matched by key. Unlike the name and address parts below, the old
				// selection is not saved to the previous value.
				if(ZCFieldType.isChoiceField(zcFieldType))
				{
					List<ZCChoice> zcChoices = originalZCRecordValue.getChoices();
					for(int z = 0;z<zcChoices.size();z++)
					{
						ZCChoice zcChoice = zcChoices.get(z);
						// A null value makes this equals call throw; the catch prints the error
						// and the choice stays unchanged.
						if(allRecordsRuleTaskPerformValue.equals(zcChoice.getKey()))
						{
							
							if(ZCFieldType.isSingleChoiceField(zcFieldType))
							{
								originalZCRecordValue.setChoiceValue(zcChoice);
							}
							else if(ZCFieldType.isMultiChoiceField(zcFieldType))
							{
								List<ZCChoice> tempChoiceList = new ArrayList<ZCChoice>();
								tempChoiceList.add(zcChoice);
								originalZCRecordValue.setChoiceValues(tempChoiceList);
							}
							break;
						}
					}
				}
				else if(zcFieldType.equals(ZCFieldType.NAME))
				{
					// The prefix check is a separate if that runs before the first, last and
					// suffix chain; here the prefix choices are matched by value rather than by
					// key.
					String setValueSubFieldLinkName = getSubFieldLinkName();
					/**
					 * Prefix choices check
					 */
					
					if(zcField.getPrefixLabelName().equals(setValueSubFieldLinkName))
					{
						List<ZCChoice> zcChoices = zcField.getPrefixValues();
						for(ZCChoice zcChoice : zcChoices)
						{
							// Writes the same text it matched, once for each prefix choice whose
							// value equals it.
							if(zcChoice.getValue().equals(allRecordsRuleTaskPerformValue))
							{
								originalZCRecordValue.setPrefixValue(allRecordsRuleTaskPerformValue);
							}
						}
					}
					
					// First name, last name and suffix save the old part to the previous value,
					// then write the new text.
					if((zcField.getFirstNameLabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setFirstNameValue(originalZCRecordValue.getFirstNameValue());
						originalZCRecordValue.setFirstNameValue(allRecordsRuleTaskPerformValue);
					}
					else if((zcField.getLastNameLabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setLastNameValue(originalZCRecordValue.getLastNameValue());
						originalZCRecordValue.setLastNameValue(allRecordsRuleTaskPerformValue);
					}
					else if((zcField.getSuffixLabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setSuffixValue(originalZCRecordValue.getSuffixValue());
						originalZCRecordValue.setSuffixValue(allRecordsRuleTaskPerformValue);
					}
				}
				else if(zcFieldType.equals(ZCFieldType.ADDRESS))
				{
					// Address parts save and overwrite in the same way, but do not copy the
					// address-change marker that applyRuleActionsResult copies.
					String setValueSubFieldLinkName = getSubFieldLinkName();
					
					if((zcField.getAddressLine1LabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setAddressLine1Value(originalZCRecordValue.getAddressLine1Value());
						originalZCRecordValue.setAddressLine1Value(allRecordsRuleTaskPerformValue);
					}
					else if((zcField.getAddressLine2LabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setAddressLine2Value(originalZCRecordValue.getAddressLine2Value());
						originalZCRecordValue.setAddressLine2Value(allRecordsRuleTaskPerformValue);
					}
					else if((zcField.getDistrictCityLabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setDistrictCityValue(originalZCRecordValue.getDistrictCityValue());
						originalZCRecordValue.setDistrictCityValue(allRecordsRuleTaskPerformValue);
					}
					else if((zcField.getStateProvinceLabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setStateProvinceValue(originalZCRecordValue.getStateProvinceValue());
						originalZCRecordValue.setStateProvinceValue(allRecordsRuleTaskPerformValue);
					}
					else if((zcField.getPostalCodeLabelName()).equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setPostalCodeValue(originalZCRecordValue.getPostalCodeValue());
						originalZCRecordValue.setPostalCodeValue(allRecordsRuleTaskPerformValue);
					}
					else if(zcField.getCountryLabelName().equals(setValueSubFieldLinkName))
					{
						previousZCRecordValue.setCountryValue(originalZCRecordValue.getCountryValue());
						originalZCRecordValue.setCountryValue(allRecordsRuleTaskPerformValue);
					}
				}
				else
				{
					// Plain fields are overwritten directly, without saving the old value to the
					// previous value.
					originalZCRecordValue.setValue(allRecordsRuleTaskPerformValue);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		// Codes 5 to 8, 13 and any others leave the target unchanged.
		default:
			break;
		}
	}

	
	/**
	 * Returns the part name stored by the most recent dotted-name evaluation that targeted this
	 * rule's field; it is null until one happens.
	 */
	public String getConditionFieldsSubFieldLinkName() {
		return conditionFieldsSubFieldLinkName;
	}

	public void setConditionFieldsSubFieldLinkName(
			String conditionFieldsSubFieldLinkName) {
		this.conditionFieldsSubFieldLinkName = conditionFieldsSubFieldLinkName;
	}
}
