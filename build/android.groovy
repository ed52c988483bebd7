// Android build step, run by gmavenplus before compiling.
// 1. Maven puts no AAR on a class path: each resolved AAR is unpacked under target/aar and its
//    artifact file swapped for its classes.jar, which kotlinc, javac and surefire then read.
// 2. aapt2 compiles src/main/res and every AAR's res/, links them with the manifest against
//    Debian's framework-res.apk into target/resources.ap_, and writes R.java for the app and each
//    library package (ids pinned by src/main/stable-ids.txt).
// 3. Robolectric finds that apk and the manifest through com/android/tools/test_config.properties.
def target = project.build.directory
def basedir = project.basedir
def aarDir = new File(target, 'aar')
def compiled = new File(target, 'aapt2')
compiled.mkdirs()

def run = { List cmd ->
    def proc = cmd.collect { it.toString() }.execute()
    def out = new StringBuffer()
    proc.consumeProcessErrorStream(out)
    proc.consumeProcessOutputStream(out)
    if (proc.waitFor() != 0) throw new RuntimeException("${cmd[0..1]} failed:\n$out")
}

def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('aar')
handler.addedToClasspath = true

def overlays = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}_${a.artifactId}-${a.version}")
    if (!dir.exists()) ant.unzip(src: a.file, dest: dir)
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.list()?.length) {
        def zip = new File(compiled, "${dir.name}.zip")
        if (!zip.exists()) run(['aapt2', 'compile', '--dir', res, '-o', zip])
        overlays << zip
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        // androidx.cardview's R is committed under src/main/java
        if (pkg != 'androidx.cardview') packages << pkg
    }
}

// stand-ins: outside libraries that are not served (compiled with the app), and the devices and
// servers the app talks to (compiled with the tests, on Robolectric's shadows)
project.addCompileSourceRoot(new File(basedir, 'stubs/lib').path)
project.addTestCompileSourceRoot(new File(basedir, 'stubs/host').path)

def res = new File(basedir, 'src/main/res')
def manifest = new File(basedir, 'src/main/AndroidManifest.xml')
if (res.exists()) {
    def app = new File(compiled, 'app.zip')
    app.delete()
    run(['aapt2', 'compile', '--dir', res, '-o', app])
    def gen = new File(target, 'generated-sources/r')
    gen.mkdirs()
    def apk = new File(target, 'resources.ap_')
    def link = ['aapt2', 'link', '-o', apk, '-I', '/usr/share/android-framework-res/framework-res.apk',
                '--manifest', manifest, '--java', gen, '--auto-add-overlay', '--no-version-vectors',
                '--stable-ids', new File(basedir, 'src/main/stable-ids.txt'),
                '--extra-packages', packages.join(':')]
    (overlays + [app]).each { link += ['-R', it] }
    run(link)
    project.addCompileSourceRoot(gen.path)
    def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
    config.parentFile.mkdirs()
    config.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\n" +
            "android_custom_package=com.qualario.iconnected\n"
}
