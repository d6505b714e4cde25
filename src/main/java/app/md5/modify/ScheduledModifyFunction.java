/*
 * Undoes a recorded video change. It loads a record by taskKey, picks a restore call by the
 * record's type and, when that succeeds, clears the record's detail by id. Any exception, such as
 * a null record or a non-numeric value, is caught and yields false.
 */
package app.md5.modify;

import app.VideoHelper;
import app.db.VideoRecordDao;

import io.reactivex.functions.Function;

import java.io.File;

import org.json.JSONObject;

/**
 * 按记录回退修改
 */
public class ScheduledModifyFunction implements Function<String, Boolean> {
    public final Md5Presenter presenter;
    public final String taskKey;

    public ScheduledModifyFunction(Md5Presenter presenter, String taskKey) {
        this.presenter = presenter;
        this.taskKey = taskKey;
    }

    @Override
    public Boolean apply(String s) throws Exception {
        try {
            VideoRecordDao recordDao = new VideoRecordDao();
            JSONObject jsonObject = recordDao.query(taskKey);
            int type = jsonObject.optInt("type");
            String value1 = jsonObject.optString("value1", "0");
            String value2;
            String path = jsonObject.optString("path");
            File file = new File(path);
            boolean rs;
            // Type 1 restores two times from value1 and value2, type 2 passes value1 as an int,
            // and every other type truncates the file. For example, a record with type 0 and
            // value1 "1048576" truncates the file to 1048576 bytes.
            if (type == 1) {
                value2 = jsonObject.optString("value2", "0");
                // 执行写值
                rs = VideoHelper.writeMvhdTimes(file, Long.valueOf(value1), Long.valueOf(value2));
            } else if (type == 2) {
                rs = VideoHelper.decrementMiddleByte(file, Integer.valueOf(value1));
            } else {
                rs = VideoHelper.truncateFile(file, Long.valueOf(value1));
            }
            if (rs) {
                int id = jsonObject.optInt("id");
                new VideoRecordDao().clearDetail(id);
            }
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
