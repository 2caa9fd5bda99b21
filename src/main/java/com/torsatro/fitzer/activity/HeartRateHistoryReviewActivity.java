/*
 * Replays a recorded heart-rate file as an animation of one sample per second. loadData resolves
 * the file from the application's heart-rate folder and the "fileName" intent extra.
 * accessHeartDataByAlgo decodes it into one byte per sample, builds a line chart whose points all
 * start at zero, and starts BufferByte. BufferByte's handler and runnable then pass each sample in
 * turn to refreshUI, which slides the indicator image across the low, standard and high bands and,
 * through generateLineData, writes the sample into the chart. playIndex, localPoint, handler and
 * chartWeekData hold the state shared across these steps, and when all samples have played the
 * average is shown and playback stops.
 */
package com.torsatro.fitzer.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.util.io.StreamTool;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.hellocharts.gesture.ContainerScrollType;
import com.widget.lib.hellocharts.gesture.ZoomType;
import com.widget.lib.hellocharts.model.Axis;
import com.widget.lib.hellocharts.model.AxisValue;
import com.widget.lib.hellocharts.model.Line;
import com.widget.lib.hellocharts.model.LineChartData;
import com.widget.lib.hellocharts.model.PointValue;
import com.widget.lib.hellocharts.model.ValueShape;
import com.widget.lib.hellocharts.model.Viewport;
import com.widget.lib.hellocharts.view.LineChartView;
import com.widget.lib.titlebar.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 心率历史数据回顾
 */
@SuppressLint("HandlerLeak")
public class HeartRateHistoryReviewActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private LineChartView lineChartView;
	private ImageView ivHeartPro;
	private TextView tvHeartTips1, tvHeartType;

	/** 图表数据 */
	private LineChartData chartWeekData;
	/**
	 * Reset to 0 at each load and raised to the largest combined sample while decoding.
	 */
	private Long max = 0L;
	// 用于保存指示器进入正常范围的起点位置，无论是进入了过低.还是过高.都用此变量记录
	private float localPoint = 0;

	// Android线程通信的Handler
	private Handler handler;
	/**
	 * Playback step: it schedules the next tick or, at the end, shows the average. It is posted
	 * through handler.
	 */
	private Runnable algoRuntask;
	private int playIndex;// 定时器用

	/**
	 * Sets the row count of the zero table in generateLineChartdata; only the first row is drawn,
	 * because one line is built.
	 */
	private int maxNumberOfLines = 4;// 支持的最大线数量显示
	private boolean hasAxes = true;// 是否显示轴
	private boolean hasAxesNames = true;// 是否显示轴的名字
	private boolean hasLines = true;// 是否显示线条
	private boolean hasPoints = true;// 是否显示点
	private ValueShape shape = ValueShape.CIRCLE;// 点形状
	private boolean isFilled = true;// 设置面积是否填充
	private boolean hasLabels = false;// 设置是否显示标签
	private boolean isCubic = true;// 设置平滑曲线
	private boolean hasLabelForSelected = true;// 设置触碰显示Label
	/**
	 * Sample count. It must be set before generateLineChartdata runs, because that method sizes
	 * the X axis and point list from this field.
	 */
	private int mBsLenght = 0;// 客户端字节数组的大小

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_heart_rate_history_review);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Playback ends with the screen.
		if (handler != null) {
			// removeCallbacksAndMessages(null) drops the pending algoRuntask post and any queued
			// tick message, so no tick touches the views after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void init() {
		LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil()
				.getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
	}

	@Override
	public void findViewById() {
		mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
		lineChartView = (LineChartView) findViewById(R.id.chart);
		ivHeartPro = (ImageView) findViewById(R.id.iv_heart_pro);
		tvHeartTips1 = (TextView) findViewById(R.id.tv_heart_tips_1);
		tvHeartType = (TextView) findViewById(R.id.tv_heart_type);
	}

	@Override
	public void initView() {
		mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
		mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
		mTitleBar.setCenterText(getResources().getString(R.string.bar_history));
	}

	@Override
	public void loadData() {
		String path = BaseApplication.getInstance().getmHeartRatePath();
		// A missing extra concatenates as "null", so the exists check below fails and only the
		// snackbar is shown.
		String fileName = getIntent().getStringExtra("fileName");
		File dPath = new File(path + "/" + fileName);
		// On a missing file the method returns before any chart or playback is created, which
		// leaves handler null for onDestroy.
		if (dPath.exists() == false) {
			showSnackbar(mTitleBar, getResources().getString(R.string.tt_file_no_exists));
			return;
		} else {

			accessHeartDataByAlgo(path + "/" + fileName);
		}
	}

	@Override
	public void setListener() {
		mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
			@Override
			public void onRightClickListener() {

			}

			@Override
			public void onLeftClickListener() {
				finish();
			}

			@Override
			public void onCenterClickListener() {

			}

			@Override
			public void onRight0ClickListener() {

			}
		});
	}

	public void accessHeartDataByAlgo(String filePath) {
		max = 0L;
		try {
			InputStream inputStream = new FileInputStream(filePath);
			byte[] bsEcg = StreamTool.readStream(inputStream);
			// 高低位转换
			byte[] bs = new byte[bsEcg.length / 2];
			// Each byte pair is read big-endian as high*256+low; for example 0x00,0x48 gives 72.
			// An odd trailing byte is ignored because the loop runs length/2 times. The cast to
			// byte keeps only the low 8 bits, which playback reads back as 0..255 through & 0xff.
			for (int out = 0, in = 0; out < bsEcg.length / 2; out++) {
				short high = (short) (bsEcg[in++] & 0x00FF);
				short low = (short) (bsEcg[in++] & 0x00FF);
				short ecg = (short) (high * 256 + low);
				bs[out] = (byte) ecg;
				// max compares the full combined value, taken before the byte cast.
				if (max < ecg) {
					max = (long) ecg;
				}
			}
			mBsLenght = bs.length;
			// Playback starts before the chart exists, but its first tick is delayed 500 ms and
			// chartWeekData is assigned on the next line, so generateLineData finds it set.
			BufferByte(bs);
			LineChartData chartData = generateLineChartdata(bs);
			// 图表加入内容面板
			lineChartView.setZoomType(ZoomType.HORIZONTAL);
			lineChartView.setLineChartData(chartData);
			lineChartView.setValueSelectionEnabled(true);
			Viewport tempViewport = new Viewport(lineChartView.getMaximumViewport());
			// The visible Y range is fixed at 50..150, while the X range keeps the full span
			// computed from the data.
			tempViewport.bottom = 50;
			tempViewport.top = 150;
			lineChartView.setMaximumViewport(tempViewport);
			lineChartView.setCurrentViewport(tempViewport, false);
			lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android 定时取缓冲区数据
	 * 
	 * @param bs
	 */
	private void BufferByte(final byte[] bs) {
		// Playback: the first tick comes 500 ms after start, then one sample per second. Each tick
		// shows bs[playIndex], writes it into the chart and advances playIndex. When playIndex reaches
		// bs.length the average is shown and no further tick is scheduled.
		playIndex = 0;
		localPoint = 0;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The sample is read as unsigned before playIndex advances, so a stored byte
					// of -56 shows as 200, and its chart point is the index before the increment.
					refreshUI(true, playIndex, bs[playIndex++] & 0xff);
					// Each tick reposts algoRuntask, which decides whether another tick follows,
					// so the loop ends by itself at bs.length.
					handler.postDelayed(algoRuntask, 1000);
					break;
				}
				super.handleMessage(msg);
			}
		};

		algoRuntask = new Runnable() {
			@Override
			public void run() {
				// At the end refreshUI gets false, so the chart is not touched at position
				// bs.length, one past the last point. Example average: samples 70, 80 and 90 sum
				// to 240, and 240/3 gives 80 by integer division.
				if (playIndex != bs.length) {
					sendAmessage(1);
				} else {
					// Average of all samples read as unsigned 0..255. An empty array skips the
					// division and shows 0.
					int sum = 0;
					for (int i = 0; i < bs.length; i++) {
						sum += bs[i] & 0xff;
					}
					if (bs.length > 0) {
						sum = sum / bs.length;
					}
					refreshUI(false, playIndex, sum);
				}
			}
		};
		handler.postDelayed(algoRuntask, 500);
	}

	private void sendAmessage(int num) {
		// what = 1 matches the only case handled in handleMessage.
		Message message = new Message();
		message.what = num;
		handler.sendMessage(message);
	}

	/**
	 * 刷新显示 心率指示器起点，起点的三个位置：过低，标准，过高
	 */
	public void refreshUI(boolean isFreshChart, int position, float bs) {
		// The width is read again on every update, so the indicator position follows the current
		// display width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels; // 屏幕分辨率宽度
		tvHeartTips1.setText("" + bs);
		ivHeartPro.clearAnimation();
		Animation alphaAnimation;
		// Each of the three bands maps bs to a horizontal pixel offset. The indicator slides there
		// from localPoint over 1 s and then holds that position (setFillAfter). A bs at or below
		// 60 lands in the left third: on a 1080 px screen the third is 360, and bs 30 gives
		// 30/60*360-40 = 140.
		if (bs <= 60) {
			mScreenWidth = mScreenWidth / 3;
			tvHeartType.setText(getResources().getString(R.string.hr_low));
			alphaAnimation = new TranslateAnimation(localPoint, (bs / 60) * mScreenWidth - 40, 0, 0);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setDuration(1000);
			ivHeartPro.startAnimation(alphaAnimation);
			localPoint = (bs / 60) * mScreenWidth - 40;
		} else if (bs > 90) {
			mScreenWidth = mScreenWidth * 2 / 3;
			tvHeartType.setText(getResources().getString(R.string.hr_high));
			alphaAnimation = new TranslateAnimation(localPoint, mScreenWidth + (bs / 90) * mScreenWidth / 6 - 40, 0, 0);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setDuration(1000);
			ivHeartPro.startAnimation(alphaAnimation);
			localPoint = mScreenWidth + (bs / 90) * mScreenWidth / 6 - 40;
		} else if (bs == 90) {
			mScreenWidth = mScreenWidth * 2 / 3;
			alphaAnimation = new TranslateAnimation(localPoint, mScreenWidth - 40, 0, 0);
			tvHeartType.setText(getResources().getString(R.string.hr_stand));
			localPoint = mScreenWidth - 40;
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setDuration(1000);
			ivHeartPro.startAnimation(alphaAnimation);
		} else {
			mScreenWidth = mScreenWidth / 3;
			alphaAnimation = new TranslateAnimation(localPoint, mScreenWidth + bs - 20, 0, 0);
			tvHeartType.setText(getResources().getString(R.string.hr_stand));
			localPoint = mScreenWidth + bs - 20;
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setDuration(1000);
			ivHeartPro.startAnimation(alphaAnimation);
		}
		if (isFreshChart) {
			generateLineData(position, bs);
		}
	}

	/**
	 * 从底端数据产生图表数据
	 *
	 * @param bs
	 */
	private LineChartData generateLineChartdata(byte[] bs) {
		// Builds one line of mBsLenght points, all at y = 0, labelled "1" to "n" on X.
		// generateLineData later overwrites these points one per tick, so the line grows as
		// playback runs.
		int numberOfLines = 1;// 线的条数，折线的条数，直方图只有一条直线
		int numberOfPoints = mBsLenght;// 数据流长度

		String[] days = new String[mBsLenght];// x轴每一个点代表一个数据
		for (int i = 0; i < mBsLenght; ++i) {
			days[i] = String.valueOf(i + 1);
		}

		float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
		for (int i = 0; i < maxNumberOfLines; ++i) {
			for (int j = 0; j < numberOfPoints; ++j) {
				randomNumbersTab[i][j] = 0;
			}
		}
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < numberOfPoints; ++i) {
			axisValues.add(new AxisValue(i, days[i].toCharArray()));
		}
		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < numberOfLines; ++i) {
			List<PointValue> values = new ArrayList<PointValue>();
			for (int j = 0; j < numberOfPoints; ++j) {
				values.add(new PointValue(j, randomNumbersTab[i][j]));
			}
			Line line = new Line(values);
			line.setColor(Color.BLACK);
			line.setLableBgColor(Color.TRANSPARENT);
			line.setStrokeWidth(1);
			line.setShape(shape);
			line.setCubic(isCubic);
			line.setPointRadius(2);
			line.setAreaTransparency(20);
			line.setFilled(isFilled);
			line.setHasLabels(hasLabels);
			line.setLableBgColor(Color.BLACK);
			line.setHasLabelsOnlyForSelected(hasLabelForSelected);
			line.setHasLines(hasLines);
			line.setHasPoints(hasPoints);
			lines.add(line);
		}

		// Kept in a field because generateLineData edits the first line's points of this same
		// object in place.
		chartWeekData = new LineChartData(lines);
		if (hasAxes) {
			Axis axisX = new Axis();// X 轴
			Axis axisY = new Axis().setHasLines(true);// Y 轴
			axisY.setTextColor(Color.BLACK);
			if (hasAxesNames) {
				axisX.setName("Axis X");
				axisY.setName(getResources().getString(R.string.bar_heart_rate));
			}
			// The bottom axis uses axisValues, so each point is labelled with its 1-based sample
			// number.
			chartWeekData.setAxisXBottom(new Axis(axisValues).setTextColor(Color.BLACK));
			chartWeekData.setAxisYLeft(axisY);
		} else {
			chartWeekData.setAxisXBottom(null);
			chartWeekData.setAxisYLeft(null);
		}
		chartWeekData.setBaseValue(Float.NEGATIVE_INFINITY);
		return chartWeekData;
	}

	/**
	 * Updates point i in place to (i, bs) and applies the fixed 50..150 window again. i stays
	 * below the point count because playback stops at bs.length.
	 */
	private void generateLineData(int i, float bs) {
		Line line = chartWeekData.getLines().get(0);// 获取集合中的第一条线
		List<PointValue> values = line.getValues();// 获取数组
		PointValue value = values.get(i);
		value.set(i, bs);
		Viewport tempViewport = new Viewport(lineChartView.getMaximumViewport());
		tempViewport.bottom = 50;
		tempViewport.top = 150;
		lineChartView.setMaximumViewport(tempViewport);
		lineChartView.setCurrentViewport(tempViewport, false);
		lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
	}
}
