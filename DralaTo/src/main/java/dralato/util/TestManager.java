/*
 * Holds the basic-info, test-data and result-data groups, which are handed in through setters and
 * read back through getters, so callers can reach all three through one object. setActivated works
 * through the basic-info group.
 */
package dralato.util;

import dralato.test.BasicInfoGroup;
import dralato.test.ResultDataGroup;
import dralato.test.TestDataGroup;

public class TestManager {

    private BasicInfoGroup basicInfoGroup;

    private TestDataGroup testDataGroup;

    private ResultDataGroup resultDataGroup;


    public TestManager() {
       super();
    }

    /**
     * setBasicInfoGroup must be called before this method, because the field stays null until then
     * and the call would throw a NullPointerException.
     */
    public void setActivated(){
        basicInfoGroup.channelTextFocus();
    }


    public TestDataGroup getTestDataGroup() {
        return testDataGroup;
    }

    public BasicInfoGroup getBasicInfoGroup() {
        return basicInfoGroup;
    }

    public void setBasicInfoGroup(BasicInfoGroup basicInfoGroup) {
        this.basicInfoGroup = basicInfoGroup;
    }

    public void setTestDataGroup(TestDataGroup testDataGroup) {
        this.testDataGroup = testDataGroup;
    }

    public ResultDataGroup getResultDataGroup() {
        return resultDataGroup;
    }

    public void setResultDataGroup(ResultDataGroup resultDataGroup) {
        this.resultDataGroup = resultDataGroup;
    }
}
